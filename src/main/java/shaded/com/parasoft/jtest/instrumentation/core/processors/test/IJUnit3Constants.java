/*
 * Holds the JUnit 3 names: the TestCase class in internal slash form, the test method name prefix,
 * and the setup and teardown method names.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

public interface IJUnit3Constants {

  public static final String TEST_CASE_CLASS_NAME = "junit/framework/TestCase";
  public static final String TEST_METHOD_PREFIX = "test";
  public static final String SET_UP_METHOD_NAME = "setUp";
  public static final String TEAR_DOWN_METHOD_NAME = "tearDown";
}
