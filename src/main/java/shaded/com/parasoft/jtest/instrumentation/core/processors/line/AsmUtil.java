package shaded.com.parasoft.jtest.instrumentation.core.processors.line;

import shaded.org.objectweb.asm.MethodVisitor;
import shaded.org.objectweb.asm.Opcodes;

/**
 * Bytecode emitting helpers.
 */
final class AsmUtil {

    private AsmUtil() {
    }

    /**
     * Pushes an int constant with the shortest instruction: ICONST_M1 to ICONST_5, then BIPUSH,
     * SIPUSH, and LDC for the rest.
     */
    static void push(MethodVisitor mv, int value) {
        if (value >= -1 && value <= 5) {
            mv.visitInsn(Opcodes.ICONST_0 + value);
        } else if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            mv.visitIntInsn(Opcodes.BIPUSH, value);
        } else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            mv.visitIntInsn(Opcodes.SIPUSH, value);
        } else {
            mv.visitLdcInsn(Integer.valueOf(value));
        }
    }
}
