/*
 * Instruments JUnit 4 classes by annotation. The nested recognizer looks for the org.junit Test,
 * Before, BeforeClass and AfterClass descriptors among each method's runtime-visible annotations.
 * The outer class passes the class bytes and that recognizer to TestInstrumentatorHelper.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

import java.util.List;

import shaded.org.objectweb.asm.tree.AnnotationNode;
import shaded.org.objectweb.asm.tree.MethodNode;

class JUnit4Instrumentator implements ITestInstrumentator {

  /**
   * The recognizer has no fields, so this single instance is reused for every class given to
   * instrument.
   */
  private final IMethodRecognizer _methodRecognizer = new JUnit4MethodRecognizer();

  public TestFramework getFramework() {
    return TestFramework.JUNIT4;
  }

  public IMethodRecognizer getMethodRecognizer() {
    return _methodRecognizer;
  }

  public byte[] instrument(byte[] bytecode, String sClassFQName) {
    return TestInstrumentatorHelper.instrument(bytecode, _methodRecognizer, sClassFQName);
  }

  static class JUnit4MethodRecognizer implements IMethodRecognizer {

    public boolean isAfterClassMethod(MethodNode method) {
      return isAnnotationPresent(method, IJUnit4Constants.ORG_JUNIT_AFTER_CLASS_ANNOTATION);
    }

    public boolean isBeforeClassMethod(MethodNode method) {
      return isAnnotationPresent(method, IJUnit4Constants.ORG_JUNIT_BEFORE_CLASS_ANNOTATION);
    }

    public boolean isBeforeMethod(MethodNode method) {
      return isAnnotationPresent(method, IJUnit4Constants.ORG_JUNIT_BEFORE_ANNOTATION);
    }

    public boolean isTestMethod(MethodNode method) {
      return isAnnotationPresent(method, IJUnit4Constants.ORG_JUNIT_TEST_ANNOTATION);
    }

    private static boolean isAnnotationPresent(MethodNode methodNode, String annotationDesc) {
      // Only visibleAnnotations is read; annotations kept with CLASS retention go to
      // invisibleAnnotations and are not seen here, while JUnit's annotations have RUNTIME
      // retention.
      List<AnnotationNode> visibleAnnotations = methodNode.visibleAnnotations;
      // ASM leaves the list null when a method has no visible annotations, so null means no match.
      if (visibleAnnotations == null) {
        return false;
      }
      for (AnnotationNode annotationNode : visibleAnnotations) {
        // Descriptors must be equal in full, so Lorg/junit/Test; matches only that type, not an
        // annotation that is itself annotated with it.
        if (annotationDesc.equals(annotationNode.desc)) {
          return true;
        }
      }
      return false;
    }

  }

}
