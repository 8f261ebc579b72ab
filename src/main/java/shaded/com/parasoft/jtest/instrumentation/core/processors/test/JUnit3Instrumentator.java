/*
 * Instruments JUnit 3 style classes by method name rather than by annotation. The nested
 * recognizer treats names starting with test as tests and setUp as the before method. The outer
 * class hands the class bytes and this recognizer to TestInstrumentatorHelper.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

import shaded.org.objectweb.asm.tree.MethodNode;

class JUnit3Instrumentator implements ITestInstrumentator {

  /**
   * The recognizer has no fields, so one instance serves every class this instrumentator
   * processes.
   */
  private final ITestInstrumentator.IMethodRecognizer _recognizer = new JUnit3MethodRecognizer();

  public TestFramework getFramework() {
    return TestFramework.JUNIT3;
  }

  public ITestInstrumentator.IMethodRecognizer getMethodRecognizer() {
    return _recognizer;
  }

  public byte[] instrument(byte[] bytecode, String sFQName) {
    return TestInstrumentatorHelper.instrument(bytecode, _recognizer, sFQName);
  }

  static class JUnit3MethodRecognizer implements IMethodRecognizer {

    /**
     * This recognizer reports no class-level hooks, so no method ever gets the before-class or
     * after-class call.
     */
    public boolean isAfterClassMethod(MethodNode mNode) {
      return false;
    }

    public boolean isBeforeClassMethod(MethodNode mNode) {
      return false;
    }

    public boolean isBeforeMethod(MethodNode mNode) {
      // The match is exact and case-sensitive, so setup does not match, while setUp matches
      // whatever its descriptor.
      return isMethodNameMatched(mNode, IJUnit3Constants.SET_UP_METHOD_NAME);
    }

    public boolean isTestMethod(MethodNode mNode) {
      // This is a prefix match only: testAdd and also a helper named testing both count, and
      // neither access flags nor descriptor are checked.
      return mNode.name.startsWith(IJUnit3Constants.TEST_METHOD_PREFIX);
    }

    private static boolean isMethodNameMatched(MethodNode methodNode, String sMatchingName) {
      return sMatchingName.equals(methodNode.name);
    }
  }

}
