/*
 * Prepends static calls into the runtime class at the very start of a method. beginBefore,
 * beginBeforeClass and beginAfterClass take no arguments; beginTest is preceded by an LDC that
 * pushes the test id string. The calls run before any original instruction of the method.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

import shaded.com.parasoft.jtest.instrumentation.core.api.IProcessor;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.ITestInstrumentator.IMethodInstrumentator;
import shaded.org.objectweb.asm.Opcodes;
import shaded.org.objectweb.asm.tree.AbstractInsnNode;
import shaded.org.objectweb.asm.tree.InsnList;
import shaded.org.objectweb.asm.tree.LdcInsnNode;
import shaded.org.objectweb.asm.tree.MethodInsnNode;
import shaded.org.objectweb.asm.tree.MethodNode;

class TestMethodInstrumentator implements IMethodInstrumentator {

  public void instrumentAfterClass(MethodNode methodNode) {
    instrumentMethod(methodNode, new MethodInsnNode(Opcodes.INVOKESTATIC, IProcessor.RUNTIME_CLASS_NAME, "beginAfterClass",
        "()V", false));
  }

  public void instrumentBeforeClass(MethodNode methodNode) {
    instrumentMethod(methodNode, new MethodInsnNode(Opcodes.INVOKESTATIC, IProcessor.RUNTIME_CLASS_NAME,
        "beginBeforeClass", "()V", false));
  }

  public void instrumentBeforeMethod(MethodNode methodNode) {
    instrumentMethod(methodNode,
        new MethodInsnNode(Opcodes.INVOKESTATIC, IProcessor.RUNTIME_CLASS_NAME, "beginBefore", "()V", false));
  }

  public void instrumentTestMethod(MethodNode method, String methodId) {
    // LDC leaves the id on the operand stack as beginTest's String argument, and the call consumes
    // it, so the net stack change is zero.
    instrumentMethod(method, new LdcInsnNode(methodId), new MethodInsnNode(Opcodes.INVOKESTATIC,
        IProcessor.RUNTIME_CLASS_NAME, "beginTest", "(Ljava/lang/String;)V", false));
  }

  @SuppressWarnings("unchecked")
  private static void instrumentMethod(MethodNode methodNode, AbstractInsnNode... insList) {
    InsnList beginList = new InsnList();
    for (AbstractInsnNode abstractInsnNode : insList) {
      beginList.add(abstractInsnNode);
    }
    // An ASM instruction node can belong to only one list, which is why each public method builds
    // new nodes on every call.
    methodNode.instructions.insert(beginList);
  }

}
