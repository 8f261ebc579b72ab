/*
 * Recognizes a JUnit3 test by reading only the class header and comparing its direct superclass
 * with the TestCase constant.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector;

import shaded.com.parasoft.jtest.instrumentation.core.processors.test.IJUnit3Constants;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.TestFramework;
import shaded.org.objectweb.asm.ClassReader;

/**
 * Detection logic for JUnit3
 */
class JUnit3Detector implements IFrameworkDetector {


    public IDetectionResult detect(byte[] abClazz) {
        ClassReader cr = new ClassReader(abClazz);
        // ASM gives the slash-separated internal name, or null for java/lang/Object, which never
        // matches; indirect TestCase subclasses stay undetected.
        String sSuperClassName = cr.getSuperName();
        if (IJUnit3Constants.TEST_CASE_CLASS_NAME.equals(sSuperClassName)) {
            return Detected.getInstance();
        }
        return Undetected.getInstance();
    }

    public TestFramework getFramework() {
        return TestFramework.JUNIT3;
    }
}
