package shaded.com.parasoft.jtest.instrumentation.core.processors.line;

import shaded.org.objectweb.asm.Label;
import shaded.org.objectweb.asm.MethodVisitor;
import shaded.org.objectweb.asm.Opcodes;
import shaded.org.objectweb.asm.commons.InstructionAdapter;

class MethodInstrumentator extends InstructionAdapter {

    private final TemporaryMethodData _data;

    /**
     * Information about last visited line.
     */
    private int                       _lastVisitedLine     = -1;
    /**
     * Local variable number that will point to the array with coverage data.
     */
    private final int                 _localVariableNum;

    /**
     * Information about last visited line.
     * Unlike _lastVisitedLine it is not reset to -1 after a line has been marked,
     * so instructions which terminate a method can still mark the current line.
     */
    private int                       _lastVisitedLineMem  = -1;

    MethodInstrumentator(int api, MethodVisitor mv, TemporaryMethodData temporaryMethodData, int localVariableNum) {
        super(api, mv);
        _data = temporaryMethodData;
        _localVariableNum = localVariableNum;
    }

    @Override
    public void visitInsn(int opcode) {
        switch (opcode) {
        case Opcodes.ARETURN:
        case Opcodes.DRETURN:
        case Opcodes.FRETURN:
        case Opcodes.IRETURN:
        case Opcodes.LRETURN:
        case Opcodes.RETURN:
        case Opcodes.ATHROW:
            // Uses the remembered line, so a return or throw marks its line even after a jump or
            // label already cleared _lastVisitedLine; storing true again is harmless.
            addCall(_lastVisitedLineMem);
            break;
        }
        super.visitInsn(opcode);
    }

    @Override
    public void visitJumpInsn(int opcode, Label label) {
        // Marks the current line before the jump, since control may leave it.
        addCall(_lastVisitedLine);
        super.visitJumpInsn(opcode, label);
    }

    @Override
    public void visitLabel(Label label) {
        // Reaching the label of a new line while the previous line is unmarked stores the mark
        // before the label. Only fall-through runs that store; jumps to the label skip it.
        if (_data.wasAnyLineExecuted(label, _lastVisitedLine)) {
            addCall(_lastVisitedLine);
        }
        super.visitLabel(label);
    }

    @Override
    public void visitLineNumber(int line, Label start) {
        _lastVisitedLine = line;
        _lastVisitedLineMem = line;
        super.visitLineNumber(line, start);
    }

    private void addCall(int lineNumber) {
        // A value <= 0 means no line has been seen yet or the line was already marked.
        if (lineNumber <= 0) {
            return;
        }
        visitVarInsn(Opcodes.ALOAD, _localVariableNum);
        // Example: line 12 is stored at index 11.
        AsmUtil.push(this, lineNumber - 1); // position in code coverage array begins from 0, while line
                                            // numbers start from 1.
        super.visitInsn(Opcodes.ICONST_1);
        super.visitInsn(Opcodes.BASTORE);
        _lastVisitedLine = -1; // clear information about last visited line.
    }

}
