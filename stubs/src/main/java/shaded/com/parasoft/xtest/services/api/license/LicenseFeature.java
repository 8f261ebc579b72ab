/*
 * Stand-in for the maker's platform licence API, which no registry serves. It only holds what its
 * callers pass; it checks no licence.
 */
package shaded.com.parasoft.xtest.services.api.license;

public final class LicenseFeature {
  private final String _sKey;
  private final String _sName;

  public LicenseFeature(String sKey, String sName) {
    _sKey = sKey;
    _sName = sName;
  }
}
