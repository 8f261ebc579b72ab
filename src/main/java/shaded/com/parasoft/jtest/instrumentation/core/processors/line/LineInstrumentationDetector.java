package shaded.com.parasoft.jtest.instrumentation.core.processors.line;

import java.io.File;

import shaded.com.parasoft.jtest.instrumentation.core.io.ManipulationUtil;
import shaded.org.objectweb.asm.ClassReader;
import shaded.org.objectweb.asm.ClassVisitor;
import shaded.org.objectweb.asm.MethodVisitor;
import shaded.org.objectweb.asm.Opcodes;

class LineInstrumentationDetector {

    /**
     * Attempts to determine if the class file has been LI instrumented.
     *
     * @param abClazz Java class file to be checked
     *
     * @return true if instrumented, false otherwise
     */
    static boolean isInstrumented(byte[] abClazz) {
        // Only method names matter, but flags 0 still makes the reader parse code and debug info.
        ClassReader reader = new ClassReader(abClazz);
        int flags = 0 /* no flags - not interested in parsing code / debug info */;
        final DetectorHelper visitor = new DetectorHelper(Opcodes.ASM5);
        reader.accept(visitor, flags);
        return visitor.wasInstrumented();
    }

    /**
     * Attempts to determine if the class file has been LI instrumented.
     *
     * @param clazz Java class file to be checked
     * @return true if instrumented, false otherwise
     */
    static boolean isInstrumented(File clazz) {
        // Reads the file's bytes and applies the same check.
        return isInstrumented(ManipulationUtil.readBytecode(clazz));
    }

    private static final class DetectorHelper extends ClassVisitor {

        private boolean _bWasInstrumented = false;

        private DetectorHelper(int api) {
            super(api);
        }

        @Override
        public MethodVisitor visitMethod (int access, String name, String desc, String signature, String[] exceptions) {
            // Matches on the name alone, with any descriptor, so a class declaring a method of
            // this name is treated as instrumented too.
            if (ILineInstrumentationConstants.GET_COV_ARRAY_METHOD_NAME.equals(name)) {
                _bWasInstrumented = true; // class could be already instrumented
            }

            return super.visitMethod(access, name, desc, signature, exceptions);
        }

        boolean wasInstrumented() {
            return _bWasInstrumented;
        }

    }
}
