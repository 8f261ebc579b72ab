/*
 * Recognizes JUnit4 when any method has a runtime-visible annotation whose descriptor is in the
 * JUnit4 set; class annotations are ignored.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector;

import shaded.com.parasoft.jtest.instrumentation.core.processors.test.IJUnit4Constants;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.TestFramework;

/**
 * Detection logic for JUnit4
 */
class JUnit4Detector implements IFrameworkDetector {

    public IDetectionResult detect(byte[] abClazz) {
        // The helper re-parses the bytes into a full ASM class tree on every call.
        if (MethodAnnotationDetector.detectAnnotationsInClassMethods(abClazz, IJUnit4Constants.JUNIT4_ANNOTATIONS)) {
            return Detected.getInstance();
        } else {
            return Undetected.getInstance();
        }
    }

    public TestFramework getFramework() {
        return TestFramework.JUNIT4;
    }
}
