/*
 * Holds the fixed Jtest license data and builds license definitions from it. Features are keyed by
 * APP_KEY plus a suffix and grouped into a desktop edition and a server edition. The two factories
 * differ only in which editions and which full feature list they pass. The command-line definition
 * offers both editions and every listed feature, while the IDE definition offers only the desktop
 * edition and leaves out AUTOMATION_FEATURE. Each factory call returns a new LicenseDefinition
 * over the same shared arrays.
 */
package shaded.com.parasoft.jtest.common.license;

import shaded.com.parasoft.xtest.services.api.license.LicenseControllerInfo;
import shaded.com.parasoft.xtest.services.api.license.LicenseDefinition;
import shaded.com.parasoft.xtest.services.api.license.LicenseEdition;
import shaded.com.parasoft.xtest.services.api.license.LicenseFeature;

public final class JtestLicense {

  private static final String APP_KEY = "jtest!";
  private static final String APP_NAME = "Jtest";
  /**
   * Version 10.2, passed with the key and name into LIC_TOOL_INFO, which both definitions share.
   */
  private static final int LIC_MAJOR_VER = 10;
  private static final int LIC_MINOR_VER = 2;

  private JtestLicense() {}

  public static LicenseDefinition createCMDLicenseDefinition() {
    return new LicenseDefinition( LIC_TOOL_INFO, null, CMD_AVAILABLE_LICENSE_EDITIONS, LEGACY_LICENSE_EDITIONS, MAIN_FEATURE, CMD_ALL_FEATURES, "jtest", null );
  }

  public static LicenseDefinition createIDELicenseDefinition() {
    return new LicenseDefinition( LIC_TOOL_INFO, null, IDE_AVAILABLE_LICENSE_EDITIONS, LEGACY_LICENSE_EDITIONS, MAIN_FEATURE, IDE_ALL_FEATURES, "jtest", null );
  }

  //--------------------------------------------------------------------------
  // Private data
  //--------------------------------------------------------------------------

  private static final LicenseControllerInfo LIC_TOOL_INFO = new LicenseControllerInfo( APP_KEY, APP_NAME, LIC_MAJOR_VER, LIC_MINOR_VER );
  public static final LicenseFeature MAIN_FEATURE = new LicenseFeature( APP_KEY, APP_NAME );

  /**
   * Each key is APP_KEY plus a suffix, so this one is "jtest! Coding Standards"; the second
   * argument is a separate, shorter label.
   */
  final static LicenseFeature STANDARDS_FEATURE = new LicenseFeature( APP_KEY + " Coding Standards", "Static Analysis" );
  final static LicenseFeature COMMAND_LINE_FEATURE = new LicenseFeature( APP_KEY + " Command Line Mode", "Command Line" );
  final static LicenseFeature FLOW_ANALYSIS_FEATURE = new LicenseFeature( APP_KEY + " Flow Analysis", "Flow Analysis" );
  final static LicenseFeature AUTOMATION_FEATURE = new LicenseFeature( APP_KEY + " Automation", "Automation" );
  final static LicenseFeature UNIT_TEST_FEATURE = new LicenseFeature( APP_KEY + " Unit Test", "Unit Test" );
  final static LicenseFeature COVERAGE_FEATURE = new LicenseFeature( APP_KEY + " Coverage", "Coverage" );
  final static LicenseFeature DESKTOP_CMDLINE_FEATURE = new LicenseFeature( APP_KEY + " Desktop Command Line", "Desktop Command Line" );

  /**
   * Every array must stay below the features it lists, because static fields are set up in textual
   * order.
   */
  private static final LicenseFeature[] CMD_ALL_FEATURES = {
      MAIN_FEATURE,
      STANDARDS_FEATURE,
      FLOW_ANALYSIS_FEATURE,
      UNIT_TEST_FEATURE,
      COVERAGE_FEATURE,
      AUTOMATION_FEATURE,
      DESKTOP_CMDLINE_FEATURE
  };

  private static final LicenseFeature[] IDE_ALL_FEATURES = {
      MAIN_FEATURE,
      STANDARDS_FEATURE,
      FLOW_ANALYSIS_FEATURE,
      UNIT_TEST_FEATURE,
      COVERAGE_FEATURE,
      DESKTOP_CMDLINE_FEATURE
  };

  // IDE edition
  private static final String DESKTOP_EDITION_KEY = "desktop_edition";
  private static final String DESKTOP_EDITION_NAME = "Desktop Edition";

  // Server edition
  private static final String SERVER_EDITION_KEY = "server_edition";
  private static final String SERVER_EDITION_NAME = "Automation Edition";

  // Edition features
  private static final LicenseFeature[] DESKTOP_FEATURES = {
      MAIN_FEATURE,
      STANDARDS_FEATURE,
      FLOW_ANALYSIS_FEATURE,
      UNIT_TEST_FEATURE,
      COVERAGE_FEATURE
  };

  /**
   * Only the server edition carries AUTOMATION_FEATURE, and DESKTOP_CMDLINE_FEATURE is in neither
   * edition; it appears only in the two full feature lists.
   */
  private static final LicenseFeature[] SERVER_FEATURES = {
      MAIN_FEATURE,
      AUTOMATION_FEATURE,
      STANDARDS_FEATURE,
      FLOW_ANALYSIS_FEATURE,
      UNIT_TEST_FEATURE,
      COVERAGE_FEATURE
  };

  // Editions
  static final LicenseEdition DESKTOP_EDITION = new LicenseEdition( DESKTOP_EDITION_KEY, DESKTOP_EDITION_NAME, DESKTOP_FEATURES );
  static final LicenseEdition SERVER_EDITION = new LicenseEdition( SERVER_EDITION_KEY, SERVER_EDITION_NAME, SERVER_FEATURES );

  // Edition sets
  private static final LicenseEdition[] IDE_AVAILABLE_LICENSE_EDITIONS = {
      DESKTOP_EDITION
  };

  private static final LicenseEdition[] CMD_AVAILABLE_LICENSE_EDITIONS = {
      DESKTOP_EDITION,
      SERVER_EDITION
  };

  /**
   * Empty, so both definitions declare no legacy editions, and this one array is shared by every
   * definition built.
   */
  private static final LicenseEdition[] LEGACY_LICENSE_EDITIONS = new LicenseEdition[0];
}
