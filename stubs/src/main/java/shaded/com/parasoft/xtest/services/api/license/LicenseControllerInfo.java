/*
 * Stand-in for the maker's platform licence API, which no registry serves. It only holds what its
 * callers pass; it checks no licence.
 */
package shaded.com.parasoft.xtest.services.api.license;

public final class LicenseControllerInfo {
  private final String _sAppKey;
  private final String _sAppName;
  private final int _majorVersion;
  private final int _minorVersion;

  public LicenseControllerInfo(String sAppKey, String sAppName, int majorVersion, int minorVersion) {
    _sAppKey = sAppKey;
    _sAppName = sAppName;
    _majorVersion = majorVersion;
    _minorVersion = minorVersion;
  }
}
