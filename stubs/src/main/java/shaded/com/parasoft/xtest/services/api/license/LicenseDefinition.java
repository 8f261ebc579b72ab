/*
 * Stand-in for the maker's platform licence API, which no registry serves. It only holds what its
 * callers pass; it checks no licence.
 */
package shaded.com.parasoft.xtest.services.api.license;

/**
 * Holds the definition's parts as passed; only editions, main feature and features can be read
 * back, as the stored arrays themselves.
 */
public final class LicenseDefinition {
  private final LicenseControllerInfo _info;
  private final LicenseDefinition _baseDefinition;
  private final LicenseEdition[] _editions;
  private final LicenseEdition[] _legacyEditions;
  private final LicenseFeature _mainFeature;
  private final LicenseFeature[] _features;
  private final String _sProductId;
  private final String _sVersionSuffix;

  public LicenseDefinition(LicenseControllerInfo info, LicenseDefinition baseDefinition, LicenseEdition[] editions,
      LicenseEdition[] legacyEditions, LicenseFeature mainFeature, LicenseFeature[] features, String sProductId,
      String sVersionSuffix) {
    _info = info;
    _baseDefinition = baseDefinition;
    _editions = editions;
    _legacyEditions = legacyEditions;
    _mainFeature = mainFeature;
    _features = features;
    _sProductId = sProductId;
    _sVersionSuffix = sVersionSuffix;
  }

  public LicenseEdition[] getEditions() {
    return _editions;
  }

  public LicenseFeature getMainFeature() {
    return _mainFeature;
  }

  public LicenseFeature[] getFeatures() {
    return _features;
  }
}
