/*
 * Picks the one test framework a class uses by running every registered detector over its bytes
 * and collecting each that reports DETECTED. The detector list is built once at class
 * initialization and shared by every call, and the bytes are parsed separately by each detector.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import shaded.com.parasoft.jtest.instrumentation.core.processors.test.TestFramework;

/**
 * Main point of framework detection
 */
public class TestFrameworkDetector {

    private static final Collection<IFrameworkDetector> _FRAMEWORKS = initFrameworks();

    public static TestFramework recognizeFramework(byte[] abClazz) {
        List<TestFramework> detectedFrameworks = new ArrayList<TestFramework>();
        for (IFrameworkDetector detector : getRegisteredFrameworks()) {
            if (IFrameworkDetector.IDetectionResult.DetectionResult.DETECTED.equals(detector.detect(abClazz).getResult())) {
                detectedFrameworks.add(detector.getFramework());
            }
        }
        // Exactly one match is returned; zero matches, or two such as a class accepted by both the
        // JUnit4 and TestNG checks, give UNRECOGNIZED.
        if (detectedFrameworks.size() == 1) {
            return detectedFrameworks.iterator().next();
        } else {
            return TestFramework.UNRECOGNIZED;
        }
    }

    static Collection<IFrameworkDetector> getRegisteredFrameworks() {
        return _FRAMEWORKS;
    }

    private static Collection<IFrameworkDetector> initFrameworks() {
        Collection<IFrameworkDetector> frameworks = new ArrayList<IFrameworkDetector>();
        frameworks.add(new JUnit3Detector());
        frameworks.add(new JUnit4Detector());
        frameworks.add(new TestNGDetector());
        return frameworks;
    }
}
