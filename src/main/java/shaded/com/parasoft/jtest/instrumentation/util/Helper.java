package shaded.com.parasoft.jtest.instrumentation.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers shared by the instrumentation and the runtime.
 */
public final class Helper {

  /** The platform line separator. */
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");

  private Helper() {
    // to prevent instantiation of this class
  }

  /**
   * @see FileUtil#isEmptyStringTrimmed(String)
   */
  public static boolean isEmptyStringTrimmed( final String s) {
    return FileUtil.isEmptyStringTrimmed(s);
  }

  /**
   * Closes the stream if there is one; a failure to close is only logged.
   */
  public static void close( final Closeable stream) {
    if (stream == null) {
      return;
    }
    try {
      stream.close();
    } catch (IOException e) {
      Output.message(e.getMessage());
    }
  }
}
