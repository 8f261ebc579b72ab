/*
 * Recognizes TestNG when any method has a runtime-visible annotation whose descriptor is in the
 * TestNG set, using the same method-only scan as the JUnit4 check; a class matching both sets ends
 * up UNRECOGNIZED overall.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector;

import shaded.com.parasoft.jtest.instrumentation.core.processors.test.ITestNGConstants;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.TestFramework;

/**
 * Detection logic for TestNG
 */
class TestNGDetector implements IFrameworkDetector {

    public IDetectionResult detect(byte[] abClazz) {
        if (MethodAnnotationDetector.detectAnnotationsInClassMethods(abClazz, ITestNGConstants.TEST_NG_ANNOTATIONS)) {
            return Detected.getInstance();
        }
        return Undetected.getInstance();
    }

    public TestFramework getFramework() {
        return TestFramework.TEST_NG;
    }
}
