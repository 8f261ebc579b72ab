/*
 * Sets the contract for framework-specific instrumenters. A recognizer classifies each ASM
 * MethodNode as a test, before, before-class or after-class method, and a method instrumentator
 * injects calls into the methods so classified. instrument drives both over one class and returns
 * the rewritten bytes.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

import shaded.org.objectweb.asm.tree.MethodNode;

public interface ITestInstrumentator {

  /**
   * Name of the synthetic int field that TestInstrumentatorHelper adds to each rewritten class.
   */
  public static final String INSTRUMENTED_MARKER = "__instrumented_marker";

  public interface IMethodInstrumentator {

    public void instrumentTestMethod(MethodNode mNode, String sFullyQualifiedName);

    public void instrumentBeforeMethod(MethodNode mNode);

    public void instrumentAfterClass(MethodNode mNode);

    public void instrumentBeforeClass(MethodNode mNode);

  }

  public interface IMethodRecognizer {

    public boolean isTestMethod(MethodNode mNode);

    public boolean isBeforeMethod(MethodNode mNode);

    public boolean isAfterClassMethod(MethodNode mNode);

    public boolean isBeforeClassMethod(MethodNode mNode);

  }

  /**
   * The implementations in this package return null when no test method is found or the framework
   * is unrecognized.
   */
  public byte[] instrument(byte[] abOriginalBytecode, String sClassFQName);

  public TestFramework getFramework();

  public IMethodRecognizer getMethodRecognizer();

}
