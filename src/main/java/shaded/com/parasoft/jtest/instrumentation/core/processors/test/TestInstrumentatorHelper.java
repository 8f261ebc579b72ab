/*
 * Rewrites one compiled class. It parses the bytes into an ASM ClassNode, walks every method with
 * a body, asks the recognizer how to classify each one, and has the method instrumentator prepend
 * runtime calls. Only when at least one test method is found does it add the marker field and
 * serialize the tree again; otherwise it returns null. Frames or only max sizes are recomputed,
 * depending on the class file version.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

import java.io.File;
import java.util.List;

import shaded.com.parasoft.jtest.instrumentation.core.processors.common.ModifiedClassWriter;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.ITestInstrumentator.IMethodInstrumentator;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.ITestInstrumentator.IMethodRecognizer;
import shaded.com.parasoft.jtest.instrumentation.core.util.ClassWriterUtils;
import shaded.com.parasoft.jtest.instrumentation.util.TestIdEncDecUtil;
import shaded.org.objectweb.asm.ClassReader;
import shaded.org.objectweb.asm.ClassWriter;
import shaded.org.objectweb.asm.Opcodes;
import shaded.org.objectweb.asm.tree.ClassNode;
import shaded.org.objectweb.asm.tree.FieldNode;
import shaded.org.objectweb.asm.tree.MethodNode;

/**
 * An instance only pairs one recognizer with one instrumentator for a single pass over a method
 * list.
 */
class TestInstrumentatorHelper {

  private final IMethodInstrumentator _instrumentator;
  private final IMethodRecognizer _recognizer;

  private TestInstrumentatorHelper(IMethodRecognizer recognizer, IMethodInstrumentator instrumentator) {
    _recognizer = recognizer;
    _instrumentator = instrumentator;
  }

  static byte[] instrument(byte[] abOriginalBytecode, IMethodRecognizer recognizer, String sClassFQName) {
    // This short form uses the default TestMethodInstrumentator and a null file, which reaches
    // TestIdEncDecUtil.encode for every test id.
    return instrument(abOriginalBytecode, recognizer, new TestMethodInstrumentator(), null, sClassFQName);
  }

  @SuppressWarnings("unchecked")
  static byte[] instrument(byte[] abOriginalBytecode, IMethodRecognizer recognizer, IMethodInstrumentator methodInstrumentator,
      File file, String sClassFQName) {
    ClassReader cr = new ClassReader(abOriginalBytecode);

    ClassNode classNode = new ClassNode();
    // Flags 0 asks for no SKIP options, so the tree keeps debug info and the existing frames.
    cr.accept(classNode, 0);

    List<MethodNode> methods = classNode.methods;

    TestInstrumentatorHelper helper = new TestInstrumentatorHelper(recognizer, methodInstrumentator);
    // Zero means no test method was seen. Setup or class-hook methods may already have been
    // changed in the tree, but those edits are dropped with it.
    if (helper.instrument(methods, file, sClassFQName) == 0) {
      return null;
    }

    addTestInstrumentationMarker(classNode);

    return produceBytecode(cr, classNode);
  }

  @SuppressWarnings("unchecked")
  private static void addTestInstrumentationMarker(ClassNode classNode) {
    FieldNode fieldNode =
        new FieldNode(Opcodes.ACC_PRIVATE | Opcodes.ACC_STATIC | Opcodes.ACC_FINAL | Opcodes.ACC_SYNTHETIC,
            ITestInstrumentator.INSTRUMENTED_MARKER, "I", null, 0);
    classNode.fields.add(fieldNode);
  }

  /**
   * Counts test methods only. One method can match several kinds and gets each call, applied in
   * the order test, after-class, before-class, before. Each insertion goes to the start of the
   * method, so the last one applied runs first. For example, a method that is both test and before
   * runs beginBefore and then beginTest.
   */
  private int instrument(List<MethodNode> methods, File file, String sFullyQualifiedName) {
    int processedMethods = 0;

    for (MethodNode method : methods) {
      // methods without a body cannot be instrumented
      if (((Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE) & method.access) > 0) {
        continue;
      }

      if (_recognizer.isTestMethod(method)) {
        processTestMethod(method, file, sFullyQualifiedName);
        processedMethods++;
      }
      if (_recognizer.isAfterClassMethod(method)) {
        _instrumentator.instrumentAfterClass(method);
      }
      if (_recognizer.isBeforeClassMethod(method)) {
        _instrumentator.instrumentBeforeClass(method);
      }
      if (_recognizer.isBeforeMethod(method)) {
        _instrumentator.instrumentBeforeMethod(method);
      }
    }
    return processedMethods;
  }

  private void processTestMethod(MethodNode methodNode, File file, String sFullyQualifiedName) {
    // encode sees only the method name and not its descriptor, so overloads with the same name
    // receive identical inputs.
    _instrumentator.instrumentTestMethod(methodNode, createTestId(file, sFullyQualifiedName, methodNode));
  }

  private static String createTestId(File file, String sFullyQualifiedName, MethodNode methodNode) {
    return TestIdEncDecUtil.encode(file, sFullyQualifiedName, methodNode.name);
  }

  private static byte[] produceBytecode(ClassReader cr, ClassNode classNode) {
    // The inserted LDC pushes one value, so max stack sizes must be recomputed. Whether stack map
    // frames are also rebuilt depends on the class file version; COMPUTE_FRAMES implies max
    // recomputation as well.
    boolean computeFrames = ClassWriterUtils.shouldComputeFrames(classNode.version);
    ClassWriter cw;
    if (computeFrames) {
      cw = ModifiedClassWriter.defaultWriter(cr, ClassWriter.COMPUTE_FRAMES);
    } else {
      cw = ModifiedClassWriter.defaultWriter(cr, ClassWriter.COMPUTE_MAXS);
    }
    // The edited tree is written out, not the reader, so the inserted instructions and the marker
    // field reach the output.
    classNode.accept(cw);

    return cw.toByteArray();
  }

}
