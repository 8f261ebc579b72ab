/*
 * Instruments TestNG classes by annotation. The nested recognizer checks each method's
 * runtime-visible annotations for the org.testng.annotations Test, BeforeMethod, BeforeClass and
 * AfterClass descriptors. The outer class hands the class bytes and that recognizer to
 * TestInstrumentatorHelper.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

import java.util.List;

import shaded.org.objectweb.asm.tree.AnnotationNode;
import shaded.org.objectweb.asm.tree.MethodNode;

class TestNGInstrumentator implements ITestInstrumentator {

  /**
   * The recognizer has no fields, so this one instance serves every class passed to instrument.
   */
  private final IMethodRecognizer _recognizer = new TestNGMethodRecognizer();

  public TestFramework getFramework() {
    return TestFramework.TEST_NG;
  }

  public IMethodRecognizer getMethodRecognizer() {
    return _recognizer;
  }

  public byte[] instrument(byte[] bytecode, String sClassFQName) {
    return TestInstrumentatorHelper.instrument(bytecode, _recognizer, sClassFQName);
  }

  static class TestNGMethodRecognizer implements IMethodRecognizer {

    public boolean isAfterClassMethod(MethodNode method) {
      return isAnnotationPresent(method, ITestNGConstants.ORG_TESTNG_ANNOTATIONS_AFTERCLASS);
    }

    public boolean isBeforeClassMethod(MethodNode method) {
      return isAnnotationPresent(method, ITestNGConstants.ORG_TESTNG_ANNOTATIONS_BEFORECLASS);
    }

    /**
     * BeforeMethod is the TestNG annotation that fills the per-test before role, the same role
     * setUp has in JUnit 3 and Before has in JUnit 4.
     */
    public boolean isBeforeMethod(MethodNode method) {
      return isAnnotationPresent(method, ITestNGConstants.ORG_TESTNG_ANNOTATIONS_BEFOREMETHOD);
    }

    public boolean isTestMethod(MethodNode method) {
      return isAnnotationPresent(method, ITestNGConstants.ORG_TESTNG_ANNOTATIONS_TEST);
    }

    private static boolean isAnnotationPresent(MethodNode methodNode, String annotationDesc) {
      // Only runtime-visible annotations are checked; ones stored in invisibleAnnotations are
      // ignored.
      List<AnnotationNode> visibleAnnotations = methodNode.visibleAnnotations;
      // ASM leaves this list null for a method without visible annotations, which counts as no
      // match.
      if (visibleAnnotations == null) {
        return false;
      }
      for (AnnotationNode annotationNode : visibleAnnotations) {
        // The whole descriptor must be equal, e.g. Lorg/testng/annotations/Test; matches only that
        // annotation type.
        if (annotationDesc.equals(annotationNode.desc)) {
          return true;
        }
      }
      return false;
    }
  }

}
