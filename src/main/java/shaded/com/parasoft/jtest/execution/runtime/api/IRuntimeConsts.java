package shaded.com.parasoft.jtest.execution.runtime.api;

/**
 * Names of properties and files shared by the coverage runtime.
 */
public interface IRuntimeConsts {
  /**
   * Constant specifying name of property for coverage output.
   */
  String DATA_OUT_KEY = "JTEST.COVERAGE.OUT";
  String SETTINGS_NAME = "runtime.settings";
}
