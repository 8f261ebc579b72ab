/*
 * Stand-in for the maker's platform licence API, which no registry serves. It only holds what its
 * callers pass; it checks no licence.
 */
package shaded.com.parasoft.xtest.services.api.license;

public final class LicenseEdition {
  private final String _sKey;
  private final String _sName;
  private final LicenseFeature[] _features;

  public LicenseEdition(String sKey, String sName, LicenseFeature[] features) {
    _sKey = sKey;
    _sName = sName;
    _features = features;
  }
}
