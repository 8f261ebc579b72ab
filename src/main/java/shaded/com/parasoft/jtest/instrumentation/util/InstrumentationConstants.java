package shaded.com.parasoft.jtest.instrumentation.util;

/**
 * Util class that contains the constants related to instrumentation.
 */
public final class InstrumentationConstants {

  /** Init method name. */
  public static final String INIT = "<init>";

  /** Clinit (statinc initializer) method name. */
  public static final String CLINIT = "<clinit>";

  /** Static initializer name. */
  public static final String STATIC_INITIALIZER = "class initialization";

  /**
   * Holds constants only. The private constructor blocks instantiation.
   */
  private InstrumentationConstants() {
    // Hidden constructor
  }
}
