/*
 * Stand-in for the maker's platform licence API, which no registry serves. It only holds what its
 * callers pass; it checks no licence.
 */
package shaded.com.parasoft.xtest.services.api.license;

public final class RequiredFeatures {
  /** Needs no feature: the element is on whatever the licence holds. */
  public static final RequiredFeatures ALWAYS_ENABLE = new RequiredFeatures(new LicenseFeature[0]);
  /** The element is off whatever the licence holds. */
  public static final RequiredFeatures ALWAYS_DISABLE = new RequiredFeatures(null);

  private final LicenseFeature[] _features;
  private final int _limit;

  public RequiredFeatures(LicenseFeature[] features) {
    this(features, -1);
  }

  /** A limit of -1 stands for no limit. */
  public RequiredFeatures(LicenseFeature[] features, int limit) {
    _features = features;
    _limit = limit;
  }

  /** Null for ALWAYS_DISABLE. */
  public LicenseFeature[] getFeatures() {
    return _features;
  }

  public int getLimit() {
    return _limit;
  }
}
