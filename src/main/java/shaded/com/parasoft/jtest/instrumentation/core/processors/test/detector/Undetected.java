/*
 * Detection result that always reports UNDETECTED; getInstance builds a new object each time, and
 * since the constructor is private, it is the only way to obtain one from outside.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector;

import shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector.IFrameworkDetector.IDetectionResult;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector.IFrameworkDetector.IDetectionResult.DetectionResult;

class Undetected implements IDetectionResult {

    private Undetected() {
    }

    public static Undetected getInstance() {
        return new Undetected();
    }

    public DetectionResult getResult() {
        return DetectionResult.UNDETECTED;
    }

}
