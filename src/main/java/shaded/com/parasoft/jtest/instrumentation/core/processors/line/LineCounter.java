package shaded.com.parasoft.jtest.instrumentation.core.processors.line;

import shaded.org.objectweb.asm.ClassVisitor;
import shaded.org.objectweb.asm.Label;
import shaded.org.objectweb.asm.MethodVisitor;
import shaded.org.objectweb.asm.Opcodes;

/**
 * Class that implements the visitor pattern to visit classes, and collect information about calculated
 * max line number for the particular class.
 *
 */
public class LineCounter extends ClassVisitor {

    /**
     * Same ASM API level as ClassInstrumentator.
     */
    private static final int API = Opcodes.ASM5;

    /**
     * Calculated max line number for a class.
     */
    private int     _maxLineNumber    = -1;

    /**
     * Method quantity for a class.
     */
    private int     _methodQuantity      = 0;

    /**
     * Constructor.
     *
     */
    public LineCounter( ) {
        // No delegate: this visitor only counts and produces no output.
        super(API);
    }

    /**
     * Gets the max line number for the particular class.
     *
     * @return maxLineNumber max line number for the processed class.
     * If method returns -1, then it means, that we cannot calculate the max line number for that class.
     */
    public int getMaxLineNumber( ) {
        return _maxLineNumber;
    }

    public int getMethodQuantity( ) {
      return _methodQuantity;
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
        // Counts every method, including those without code, so abstract-only classes still count
        // methods but keep -1 lines.
        _methodQuantity++;
        return new MethodVisitorAdapter();
    }

    private class MethodVisitorAdapter extends MethodVisitor {

        public MethodVisitorAdapter( ) {
            super(API);
        }

        @Override
        public void visitLineNumber(int line, Label start) {
            // Keeps the highest line across all methods of the class; stays -1 when no line number
            // table exists.
            if (line > _maxLineNumber) {
                _maxLineNumber = line;
            }
            super.visitLineNumber(line, start);
        }

    }

}
