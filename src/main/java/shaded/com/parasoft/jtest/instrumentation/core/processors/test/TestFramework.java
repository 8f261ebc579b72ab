/*
 * Lists the frameworks that TestInstrumentatorFactory can build instrumentators for; UNRECOGNIZED
 * gets the no-op one.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

public enum TestFramework {
  JUNIT4, JUNIT3, TEST_NG, UNRECOGNIZED
}
