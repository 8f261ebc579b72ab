/*
 * Detection result that always reports DETECTED; each getInstance call creates a fresh object, so
 * callers compare results through getResult rather than by identity.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector;

import shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector.IFrameworkDetector.IDetectionResult;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector.IFrameworkDetector.IDetectionResult.DetectionResult;

class Detected implements IDetectionResult {

    private Detected() {
    }

    public static Detected getInstance() {
        return new Detected();
    }

    public DetectionResult getResult() {
        return DetectionResult.DETECTED;
    }

}
