/*
 * Answers license queries for Jtest: the license definition, the features an element or a limit
 * needs, and a fixed signature string. The definition is built once through JtestLicense's
 * command-line factory and cached in a static field, so the IDE definition is never returned here.
 * Element and limit lookups are chains of exact, case-sensitive string comparisons with the
 * literal first. A null or unknown key therefore falls through to a null result rather than an
 * exception. Most element keys map to a shared constant or to the library's always-enable and
 * always-disable values.
 */
package shaded.com.parasoft.jtest.common.license;

import java.util.ArrayList;
import java.util.List;

import shaded.com.parasoft.xtest.services.api.license.ILicenseDefinitionProvider;
import shaded.com.parasoft.xtest.services.api.license.LicenseDefinition;
import shaded.com.parasoft.xtest.services.api.license.LicenseFeature;
import shaded.com.parasoft.xtest.services.api.license.RequiredFeatures;

/**
 * Provider of the Jtest license definition and required features for
 * functionalities.
 */
public class JtestLicenseDefinitionProvider implements ILicenseDefinitionProvider {

  //--------------------------------------------------------------------------
  // ILicenseDefinitionProvider interface
  //--------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  @Override
  public synchronized LicenseDefinition getLicenseDefinition() {
    // Built on the first call and reused afterwards, so every later call returns the same object.
    if( _cmdLicenseDefinition == null ) {
      _cmdLicenseDefinition = JtestLicense.createCMDLicenseDefinition();
    }
    return _cmdLicenseDefinition;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RequiredFeatures getRequiredFeatures( String elementKey_ ) {
    // "Main" and "Command-Line-Execution" build a new RequiredFeatures on each call, unlike the
    // keys below, which return shared constants.
    if( "Main".equals( elementKey_ ) ) {
      return new RequiredFeatures( new LicenseFeature[] { JtestLicense.MAIN_FEATURE } );
    }
    else if( "Command-Line-Execution".equals( elementKey_ ) ) {
      // Lists both the desktop command-line feature and the automation feature in one requirement.
      return new RequiredFeatures( new LicenseFeature[] { JtestLicense.DESKTOP_CMDLINE_FEATURE, JtestLicense.AUTOMATION_FEATURE } );
    }
    else if( "Coding-Standards".equals( elementKey_ ) ) {
      return _STANDARDS_REQUIRED;
    }
    else if( "Bug-Detective".equals( elementKey_ ) ) {
      return _FLOW_ANALYSIS_REQUIRED;
    }
    else if( "XML-Report-Generation".equals( elementKey_ ) ) {
      // Always-enabled and always-disabled keys need no feature check, so the library's shared
      // values are returned.
      return RequiredFeatures.ALWAYS_ENABLE;
    }
    else if( "Team-Share-Access".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_ENABLE;
    }
    else if( "Team-Share-Edit".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_ENABLE;
    }
    else if( "Team-Share-Results-Upload".equals( elementKey_ ) ) {
      return _AUTOMATION_REQUIRED;
    }
    else if( "Concerto-Access".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_ENABLE;
    }
    else if( "Rule-Wizard".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    else if( "Unit-Testing".equals( elementKey_ ) ) {
      return _UNIT_TESTING_REQUIRED;
    }
    else if( "Coverage".equals( elementKey_ ) ) {
      return _COVERAGE_REQUIRED;
    }
    else if( "Source-Control".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_ENABLE;
    }
    else if( "Application-Monitoring".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    else if( "Sniffer".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    else if( "Parameterization".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    else if( "Enforce-Max-Errors".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_ENABLE;
    }
    else if( "Security".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    else if( "Embedded-Testing".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    else if( "Native-Tests-Import".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    else if( "Email-Reports".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_ENABLE;
    }
    else if( "Code-Review".equals( elementKey_ ) ) {
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    else if( "Runtime-Error-Detection".equals( elementKey_ ) ) {
      // Runtime-Error-Detection is the last known key; any other key, including null, yields null,
      // meaning the element is not defined here.
      return RequiredFeatures.ALWAYS_DISABLE;
    }
    else {
      // Not defined
      return null;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<RequiredFeatures> getRequiredFeaturesForLimit( String limitKey_ ) {
    // Returns an ordered list of tiers, each pairing the features it needs with a limit value.
    // Automation gives -1, desktop command line gives 4, and an entry needing no feature gives 1.
    if( "Max-Parallel-Jobs-Value".equals( limitKey_ ) ) {
      List<RequiredFeatures> requiredFeatures = new ArrayList<RequiredFeatures>();
      // -1 stands for no limit
      requiredFeatures.add( new RequiredFeatures( new LicenseFeature[] { JtestLicense.AUTOMATION_FEATURE }, -1 ) );
      requiredFeatures.add( new RequiredFeatures( new LicenseFeature[] { JtestLicense.DESKTOP_CMDLINE_FEATURE }, 4 ) );
      requiredFeatures.add( new RequiredFeatures( new LicenseFeature[0], 1 ) );
      return requiredFeatures;
    }
    else if( "Max-Testables-Value".equals( limitKey_ ) ) {
      List<RequiredFeatures> requiredFeatures = new ArrayList<RequiredFeatures>();
      // A single tier that needs no feature, with -1, so testables are unlimited whatever features
      // are licensed.
      requiredFeatures.add( new RequiredFeatures( new LicenseFeature[0], -1 ) );
      return requiredFeatures;
    }
    else {
      // Not defined
      return null;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getSignature() {
    return SIGNATURE;
  }

  //----------------------------------------------------------------------------
  // Members
  //----------------------------------------------------------------------------

  private static LicenseDefinition _cmdLicenseDefinition = null;
  /**
   * Fixed text handed out by getSignature; any edit to the pieces changes what callers receive, so
   * the concatenation must stay exact.
   */
  private static final String SIGNATURE =
      "gcpqVZ8WZAiUvBcFRvQ2BQXbnIdZRnNeyuUOW3GoJDpxEYQAZRmbHEeC5H+IK+b9CUxJNjFx+h+EM4P6889Gfi+a7HQVUA6gbNGHBmRGRYw5+"
          + "0Jxrrp6OYoycJu8cDX9ij7c7DdcM1aLNBTz754lQSLuszuAUxiqzP9C0s8tRLjlPd8/UeFRvKFtKDU59V50jNvdp1d+olDB9lI0IQwrXiPn5gcR"
          + "4kvVVEqDTYGRyzdxSvcmhWi3KivgiLc7uhNu1vgIGx7mXYMIr6FtNG/m4BJdBA8MeJPzVyLCAsyqEqfkwPHT2eYEA3XJ0NfeigukpfZd2Z6XrlE"
          + "/+WX4ioGbYw==";

  /**
   * Built once at class load and returned by reference, so repeated lookups of the same key yield
   * the identical object.
   */
  private static final RequiredFeatures _STANDARDS_REQUIRED = new RequiredFeatures( new LicenseFeature[] { JtestLicense.STANDARDS_FEATURE } );
  private static final RequiredFeatures _FLOW_ANALYSIS_REQUIRED = new RequiredFeatures( new LicenseFeature[] { JtestLicense.FLOW_ANALYSIS_FEATURE } );
  private static final RequiredFeatures _AUTOMATION_REQUIRED = new RequiredFeatures( new LicenseFeature[] { JtestLicense.AUTOMATION_FEATURE } );
  private static final RequiredFeatures _UNIT_TESTING_REQUIRED = new RequiredFeatures( new LicenseFeature[] { JtestLicense.UNIT_TEST_FEATURE } );
  private static final RequiredFeatures _COVERAGE_REQUIRED = new RequiredFeatures( new LicenseFeature[] { JtestLicense.COVERAGE_FEATURE } );
  private static final RequiredFeatures _DESKTOP_CMDLINE_REQUIRED = new RequiredFeatures( new LicenseFeature[] { JtestLicense.DESKTOP_CMDLINE_FEATURE } );
}
