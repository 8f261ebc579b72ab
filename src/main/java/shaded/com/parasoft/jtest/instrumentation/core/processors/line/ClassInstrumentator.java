package shaded.com.parasoft.jtest.instrumentation.core.processors.line;

import shaded.com.parasoft.jtest.instrumentation.core.api.IProcessor;
import shaded.com.parasoft.jtest.instrumentation.core.processors.common.EmptyMV;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;
import shaded.org.objectweb.asm.ClassVisitor;
import shaded.org.objectweb.asm.MethodVisitor;
import shaded.org.objectweb.asm.Opcodes;
import shaded.org.objectweb.asm.util.CheckMethodAdapter;

/**
 * This class handles the line coverage instrumentation of a class. Every visited
 * method is wrapped, so that the required information (jump instructions and
 * line labels) is collected first and then used to mark the executed lines
 * in the coverage array of the class.
 */
class ClassInstrumentator extends ClassVisitor {

    /**
     * java version
     */
    private int _javaVersion = -1;

    /**
     * Same ASM API level as the other visitors in this package.
     */
    private static final int API = Opcodes.ASM5;

        /**
         * An unique number of class.
         */
    private final int _classNumber;

        /**
         * The internal name of visited class.
         */
    private final String _sInternalClassname;

    /**
     * Maximum line number for that class
     */
    private int _maxLineNumber;

    /**
     * CTR.
     *
     * @param cv visitor
         * @param sInternalClassname internal class name
         * @param classNumber class number
     * @param maxLineNumber max line number
     */
    ClassInstrumentator(ClassVisitor cv, String sInternalClassname, int classNumber, int maxLineNumber) {
        super(API, cv);
        _sInternalClassname = sInternalClassname;
        _classNumber = classNumber;
        _maxLineNumber = maxLineNumber;
    }

    /**
     * Before the method instrumentation, we need to store the java version first, because
     * the methods are passed through the CheckMethodAdapter,
     * and this validator needs to know the java version, in order to handle
     * the stack map frames correctly.
     */
    @Override
    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
        // ClassReader calls visit before any visitMethod, so the version is set before the first
        // adapter is created.
        _javaVersion = version;
        super.visit(version, access, name, signature, superName, interfaces);
    }

    /**
     * This method adds:
     * <ul>
     * <li> the internal field used by the instrumentation logic - to store class id</li>
     * <li> the special instrumentation method that returns the coverage array for particular class</li>
     * </ul>
     * <p>
     * Then the super method is called.
     * </p>
     */
    @Override
    public void visitEnd() {
        // Field and method are added after all original members and are written straight to cv.
        // This bypasses visitMethod here, so the generated method is not instrumented itself.
        addClassIdentifierAsField();
        addCoverageArrayMethod();
        super.visitEnd();
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
        // Each method is buffered by MethodProcessor and replayed twice: first into the collector,
        // which emits nothing, then through MethodInstrumentator into the CheckMethodAdapter and
        // the writer.
        MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
        CheckMethodAdapter adapter = new CheckMethodAdapter(mv);
        adapter.version = _javaVersion; // IMPORTANT to handle frames correctly!
        RuntimeLogger.debug("Visiting method: " + name); //$NON-NLS-1$
        InstructionsCollector collector = new InstructionsCollector(API, new EmptyMV(API));
        return new MethodProcessor(API, access, name, desc, signature, exceptions, collector, adapter, _sInternalClassname);
    }

    /**
     * Adds method that will return coverage array for the particular class.
     * <p>
     * It will cause that every class will have the internal method:
     * {@link ILineInstrumentationConstants#GET_COV_ARRAY_METHOD_NAME} that will return
     * coverage array.
     * </p>
     */
    private void addCoverageArrayMethod() {
        RuntimeLogger.debug("Adding method " + ILineInstrumentationConstants.GET_COV_ARRAY_METHOD_NAME); //$NON-NLS-1$
        MethodVisitor mv = cv.visitMethod(Opcodes.ACC_PRIVATE | Opcodes.ACC_STATIC | Opcodes.ACC_SYNTHETIC,
            ILineInstrumentationConstants.GET_COV_ARRAY_METHOD_NAME, ILineInstrumentationConstants.GET_COV_ARRAY_DESC, null, null);
        mv.visitCode();
        // The generated body returns getCoverageArrayImpl(classNumber, maxLineNumber). Marks index
        // this array with line - 1, so the highest line lands at maxLineNumber - 1.
        AsmUtil.push(mv, _classNumber);
        AsmUtil.push(mv, _maxLineNumber);
        mv.visitMethodInsn(Opcodes.INVOKESTATIC, IProcessor.STORAGE_CLASS_NAME,
            IProcessor.STORAGE_METHOD_NAME, IProcessor.STORAGE_METHOD_DESC, false);
        mv.visitInsn(Opcodes.ARETURN);
        // Zero maxs are placeholders; the writer recomputes them because it is built with
        // COMPUTE_MAXS or COMPUTE_FRAMES.
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    /**
     * Adds private static final synthetic field with __class_id name.
     * <p>
     * It will cause that every class will have field __class_id that will be
     * equal to the assigned class number.
     * </p>
     */
    private void addClassIdentifierAsField() {
        RuntimeLogger.debug("Adding field: " + ILineInstrumentationConstants.PER_CLASS_FIELD_NAME); //$NON-NLS-1$
        // A static final field with a constant value gets a ConstantValue attribute, so no static
        // initializer code is needed.
        cv.visitField(Opcodes.ACC_FINAL | Opcodes.ACC_PRIVATE | Opcodes.ACC_STATIC | Opcodes.ACC_SYNTHETIC,
            ILineInstrumentationConstants.PER_CLASS_FIELD_NAME, "I", null, _classNumber).visitEnd(); //$NON-NLS-1$
    }
}
