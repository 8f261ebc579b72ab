/*
 * Per-framework check: detect inspects raw class-file bytes and answers DETECTED or UNDETECTED,
 * while getFramework names the framework a positive answer refers to.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector;

import shaded.com.parasoft.jtest.instrumentation.core.processors.test.TestFramework;

/**
 * Framework detector
 */
public interface IFrameworkDetector {

    interface IDetectionResult {

        DetectionResult getResult();

        enum DetectionResult {
            DETECTED, UNDETECTED
        }

    }

    TestFramework getFramework();

    IDetectionResult detect(byte[] abClazz);

}
