/*
 * Records, during one replay of a method's instructions, which labels are jump targets and which
 * labels start source lines, into a TemporaryMethodData. MethodProcessor runs it before
 * instrumenting, then passes getMethodData() to MethodInstrumentator.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.line;

import shaded.org.objectweb.asm.Label;
import shaded.org.objectweb.asm.MethodVisitor;
import shaded.org.objectweb.asm.commons.InstructionAdapter;

class InstructionsCollector extends InstructionAdapter {

    private final TemporaryMethodData _temporaryMethodData = new TemporaryMethodData();

    InstructionsCollector(int api, MethodVisitor mv) {
        super(api, mv);
    }

    /**
     * The jump is recorded but not forwarded, so the downstream visitor never receives it.
     */
    @Override
    public void visitJumpInsn(int opcode, Label label) {
        _temporaryMethodData.addJumpInstructionTarget(label);
    }

    @Override
    public void visitLineNumber(int line, Label start) {
        _temporaryMethodData.addLineLabelMapping(start, line);
    }

    TemporaryMethodData getMethodData() {
        return _temporaryMethodData;
    }
}
