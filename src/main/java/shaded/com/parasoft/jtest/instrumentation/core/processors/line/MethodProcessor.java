/*
 * Buffers a whole method as a tree, then instruments it. At method start it inserts a call to the
 * class's coverage-array method and stores the result in a new local slot placed right after the
 * parameters, shifting every later local up by one. On visitEnd it replays the buffered code
 * twice: once into the collector, then into a MethodInstrumentator that writes to the real
 * visitor.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.line;

import shaded.org.objectweb.asm.Label;
import shaded.org.objectweb.asm.MethodVisitor;
import shaded.org.objectweb.asm.Opcodes;
import shaded.org.objectweb.asm.Type;
import shaded.org.objectweb.asm.tree.MethodNode;

class MethodProcessor extends MethodNode {

    private final InstructionsCollector _collector;

    private final String                _sInternalClassName;

    /**
     * Position of the local variable that holds the coverage array
     */
    private final int                   _localVariableNum;

    private final MethodVisitor         _writer;

    MethodProcessor(int api, int access, String name, String desc, String signature,
        String[] exceptions, InstructionsCollector collector, MethodVisitor mv, String sInternalClassName) {
        super(api, access, name, desc, signature, exceptions);
        _collector = collector;
        _writer = mv;
        _sInternalClassName = sInternalClassName;
        // Slot 0 holds this for instance methods, and long or double parameters take two slots.
        // For example, an instance method with descriptor (IJ)V gives 1+1+2, which puts the array
        // at slot 4.
        int position = (Opcodes.ACC_STATIC & access) == 0 ? 1 : 0;
        for (Type t : Type.getArgumentTypes(desc)) {
            position += t.getSize();
        }
        _localVariableNum = position;
    }

    @Override
    public void visitCode() {
        visitMethodInsn(Opcodes.INVOKESTATIC, _sInternalClassName, ILineInstrumentationConstants.GET_COV_ARRAY_METHOD_NAME,
            ILineInstrumentationConstants.GET_COV_ARRAY_DESC, false);
        // super is used so the store isn't shifted by the overridden visitVarInsn; the array slot
        // itself must stay at _localVariableNum.
        super.visitVarInsn(Opcodes.ASTORE, _localVariableNum);
        super.visitCode();
    }

    @Override
    public final void visitVarInsn(int opcode, int var) {
        super.visitVarInsn(opcode, correctLocalVariable(var));
    }

    @Override
    public final void visitIincInsn(int var, int increment) {
        super.visitIincInsn(correctLocalVariable(var), increment);
    }

    @Override
    public final void visitLocalVariable(String name, String desc, String signature, Label start, Label end, int index) {
        super.visitLocalVariable(name, desc, signature, start, end, correctLocalVariable(index));
    }

    private int correctLocalVariable(int var) {
        // With the array at slot 4, original locals 0 to 3 keep their slots, while local 4 becomes
        // 5 and local 6 becomes 7.
        return var >= _localVariableNum ? var + 1 : var;
    }

    @Override
    public void visitEnd() {
        // The collector must see the full method first, so MethodInstrumentator knows which labels
        // begin lines before it emits any marking code.
        instructions.accept(_collector);
        accept(new MethodInstrumentator(Opcodes.ASM5, _writer, _collector.getMethodData(), _localVariableNum));
        super.visitEnd();
    }

}
