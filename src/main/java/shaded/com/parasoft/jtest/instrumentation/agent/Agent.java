package shaded.com.parasoft.jtest.instrumentation.agent;

import java.io.File;
import java.lang.instrument.Instrumentation;
import java.net.URISyntaxException;
import java.net.URL;

import shaded.com.parasoft.jtest.instrumentation.agent.server.AgentServer;
import shaded.com.parasoft.jtest.instrumentation.agent.service.ServiceCore;

public class Agent{

  /**
   * Prefix for every agent console message.
   */
  public static final String CMD_PROMPT = "Jtest: > ";
  static final String CLASS_EXT = ".class";

  /**
   * Entry point called by Java Virtual Machine when the agent is attached to a running VM.
   * @param agentArgs
   * @param instrumentation
   */
  public static void agentmain(String agentArgs, Instrumentation instrumentation) {
		internalMain(agentArgs, instrumentation);
  }

  /**
   * Called at JVM startup, before the application's main. It shares initialization with agentmain.
   */
  public static void premain(String agentArgs, Instrumentation inst) {
    internalMain(agentArgs, inst);
  }

	/**
	 * Generates File object of given URL. The method is aware of spaces in URL.
	 * 
	 * @param url
	 *          URL
	 * @return File File object of given URL
	 */
  static File fileFromURL(URL url) {
    File file;
    try {
      // toURI decodes escapes such as %20. The getPath fallback keeps them encoded, so a path with
      // spaces may not resolve.
      file = new File(url.toURI());
    } catch (URISyntaxException e) {
      System.out.println(CMD_PROMPT + "Failed to get URI of: " + url);
      file = new File(url.getPath());
    }
    return file;
  }

  /**
   * Jtest coverage agent main routine. It is invoked either by {@link #premain} or by
   * {@link #agentmain}. Starts the agent server if enabled and adds transformer.
   * 
   * @param agentArgs agent arguments
   * @param instrumentation instrumentation
   */
  private static void internalMain(String agentArgs, Instrumentation instrumentation) {
    try {
      AgentConfig config = new AgentConfig(agentArgs);
      // ServiceCore is initialized before the server starts and before the transformer is
      // registered, so both see it.
      ServiceCore.init(config);
      if (config.isServerEnabled()) {
        new AgentServer(config).runServer();
      }
      // Registered last, so classes loaded before this point are not instrumented.
      addTransformer(config, instrumentation);
    } catch (Throwable thr) {
      System.err
          .println(CMD_PROMPT + thr.getMessage());
      thr.printStackTrace();
      // The delay keeps the message readable before the error propagates. An exception thrown out
      // of premain aborts JVM startup.
      System.err.println(CMD_PROMPT + "Exiting in 10 seconds...");
      try {
        Thread.sleep(10000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Only the cause's message survives here; its stack trace was printed above.
      throw new AgentInternalError("Agent internal error, reason:" + thr.getMessage());
    }
  }

  public static class AgentInternalError extends RuntimeException{
    public AgentInternalError(String sMessage){
      super(sMessage);
    }
  }

  /**
   * Registers class transformer. First, it removes the new transformer for as long as
   * {@link java.lang.instrument.Instrumentation#removeTransformer(java.lang.instrument.ClassFileTransformer)}
   * reports it as registered.
   * 
   * @param config
   *          agent config
   * @param instrumentation
   *          instrumentation to add transformer
   */
  private static void addTransformer(AgentConfig config, Instrumentation instrumentation) {
    Transformer transformer = new Transformer(config);
    while(instrumentation.removeTransformer(transformer)){
      // Remove all registrations of this transformer
    }
    instrumentation.addTransformer(transformer);
  }

}
