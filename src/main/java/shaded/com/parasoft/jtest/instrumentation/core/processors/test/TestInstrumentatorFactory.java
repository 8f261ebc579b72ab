/*
 * Maps a TestFramework to a new instrumentator on each call. Any value without a case,
 * UNRECOGNIZED included, gets a no-op instrumentator whose instrument and getMethodRecognizer both
 * return null.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

public class TestInstrumentatorFactory {

  public static ITestInstrumentator getTestInstrumentatorFor(TestFramework framework) {
    // A null framework throws NullPointerException at this switch and never reaches the default
    // branch.
    switch (framework) {
    case JUNIT3:
      return new JUnit3Instrumentator();
    case JUNIT4:
      return new JUnit4Instrumentator();
    case TEST_NG:
      return new TestNGInstrumentator();
    // The empty default leaves the switch, so control reaches the return of the no-op instance
    // below.
    default:
    }

    return new EmptyInstrumentator();
  }

  private static class EmptyInstrumentator implements ITestInstrumentator {

    public TestFramework getFramework() {
      return TestFramework.UNRECOGNIZED;
    }

    /**
     * Returns null rather than a recognizer that rejects everything, so a caller must check before
     * calling its methods.
     */
    public IMethodRecognizer getMethodRecognizer() {
      return null;
    }

    public byte[] instrument(byte[] bytecode, String sClassFQName) {
      return null;
    }
  }
}
