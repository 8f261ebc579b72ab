package shaded.com.parasoft.jtest.instrumentation.util;

import java.io.PrintStream;
import java.text.MessageFormat;

/**
 * <p>
 * Utility class for sending runtime logs to stdout or stderr.
 * </p>
 */
public class RuntimeLogger {

  /**
   * <p>
   * Implements console backend for runtime logger.
   * </p>
   */
  private static class SystemOutLogger extends LeveledBackend {

    /**
     * A single shared console backend, and the default for RuntimeLogger.
     */
    private static final ILoggerBackend _INSTANCE = new SystemOutLogger();

    private static final String _TEMPLATE = "{0}: {1} ";

    private static final MessageFormat _FORMATTER = new MessageFormat(_TEMPLATE);

    private static final PrintStream _OUT = System.out;

    static ILoggerBackend getInstance() {
      return _INSTANCE;
    }

    /** {@inheritDoc} */
    protected void debugImpl( final /*@ non_null @*/String aMessage ) {
      logImpl(aMessage, Level.DEBUG);
    }

    /** {@inheritDoc} */
    protected void errorImpl( final /*@ non_null @*/String aMessage ) {
      logImpl(aMessage, Level.ERROR);
    }

    /** {@inheritDoc} */
    protected void infoImpl( final /*@ non_null @*/String aMessage ) {
      logImpl(aMessage, Level.INFO);
    }

    /**
     * Prints the given message with the given level.
     *
     * @param aMessage
     *          Log message
     * @param aLevel
     *          Log level
     */
    protected void logImpl( final String aMessage, final Level aLevel ) {
      // With the "{0}: {1} " template this prints, for example, "ERROR: disk full " with a
      // trailing space.
      _OUT.println(_FORMATTER.format(new Object[] { aLevel.getLabel(), aMessage }));
    }

    /** {@inheritDoc} */
    protected void warnImpl( final /*@ non_null @*/String aMessage ) {
      logImpl(aMessage, Level.WARN);
    }
  }

  /**
   * <p>
   * Defines the interface for runtime logger backends.
   * </p>
   */
  public static interface ILoggerBackend {

    /**
     * Debug
     * @param msg message
     */
    void debug( String msg);

    /**
     * Error
     * @param msg message
     */
    void error( String msg);

    /**
     * Error with exception
     * @param t exception
     */
    void error( Throwable t);

    /**
     * Info
     * @param msg message
     */
    void info( String msg);

    /**
     * Gets info if it is possible to log DEBUG messages.
     *
     * @return <code>true</code> if DEBUG messages are logged
     */
    boolean isDebugOn();

    /**
     * Warn
     * @param msg message
     */
    void warn( String msg);
  }

  /**
   * <p>
   * Skeleton class for implementations of leveled logging mechanisms.
   * </p>
   * <p>
   * The log level is read from the system property (from the JVM's environment) "LOG.LEVEL". Allowed values are integers as follows:
   * <ul type="none">
   * <li>1--ERROR (default)
   * <li>2--WARN
   * <li>3--INFO
   * <li>4--DEBUG
   * </ul>
   * Values below 1 are raised to 1; on non-numeric values the log level is set to {@link Level#DEBUG}.
   * </p>
   * <p>
   * If "LOG.LEVEL" system property is not set, the default logging level will be {@link Level#ERROR}.
   * </p>
   */
  public static abstract class LeveledBackend implements ILoggerBackend {

    /**
     * Read once, when the class is initialized. Changing LOG.LEVEL afterwards has no effect.
     * Values above 4 behave like DEBUG.
     */
    private static int _LOG_LEVEL;

    static {
      _LOG_LEVEL = Level.ERROR.getLevel();
      String sLogLevel = System.getProperty("LOG.LEVEL");
      if (sLogLevel != null) {
        try {
          _LOG_LEVEL = Integer.parseInt(sLogLevel);
          // A value of "0" or "-3" is raised to 1, so ERROR messages are always logged.
          _LOG_LEVEL = (_LOG_LEVEL < 1 ? 1 : _LOG_LEVEL);
        } catch (NumberFormatException e) {
          // Any non-numeric value, such as "debug", turns on full DEBUG output.
          _LOG_LEVEL = Level.DEBUG.getLevel();
        }
      }
    }

    /*@ ensures true; @*/
    @Override
    public final void debug( final String str ) {
      if (shouldLog(Level.DEBUG)) {
        debugImpl(str);
      }
    }

    /*@ ensures true; @*/
    @Override
    public final void error( final String str ) {
      if (shouldLog(Level.ERROR)) {
        errorImpl(str);
      }
    }

    /*@ ensures true; @*/
    @Override
    public final void error( final Throwable t ) {
      if (shouldLog(Level.ERROR)) {
        // Only toString() of the throwable is logged, never its stack trace.
        errorImpl(t.toString());
      }
    }

    /*@ ensures true; @*/
    @Override
    public final void info( final String str ) {
      if (shouldLog(Level.INFO)) {
        infoImpl(str);
      }
    }

    public final boolean isDebugOn() {
      // This is the same test as shouldLog(Level.DEBUG).
      return Level.DEBUG.getLevel() <= LeveledBackend._LOG_LEVEL;
    }

    @Override
    public final void warn( final String str ) {
      if (shouldLog(Level.WARN)) {
        warnImpl(str);
      }
    }

    protected abstract void debugImpl( String str );

    protected abstract void errorImpl( String str );

    protected abstract void infoImpl( String str );

    protected abstract void warnImpl( String str );

    /*@ ensures true; @*/
    private boolean shouldLog( final Level aLevel ) {
      // A higher configured level includes every lower one. At level 3, INFO, WARN and ERROR are
      // logged, but DEBUG is not.
      if (LeveledBackend._LOG_LEVEL >= aLevel.getLevel()) {
        return true;
      }
      return false;
    }
  }

  /**
   * <p>
   * Enum like class for logger levels.
   * </p>
   */
  public static final class Level {

    /**
     * Larger numbers mean more verbose output. shouldLog and isDebugOn depend on this ordering.
     */
    public static final Level DEBUG = new Level(4, "DEBUG");

    public static final Level INFO = new Level(3, "INFO");

    public static final Level WARN = new Level(2, "WARN");

    public static final Level ERROR = new Level(1, "ERROR");

    private final int _level;

    private final String _sLabel;

    private Level( final int level, final String label ) {
      _level = level;
      _sLabel = label;
    }

    /*@ pure; @*/
    public String getLabel() {
      return _sLabel;
    }

    /*@ pure; @*/
    public int getLevel() {
      return _level;
    }
  }

  /**
   * All static methods delegate here. It can be replaced through setBackend.
   */
  private static ILoggerBackend _backend = SystemOutLogger.getInstance();

  /**
   * Sends debug messages to logger backand.
   *
   * @param str message
   */
  /*@ ensures true; @*/
  public static void debug( final String str ) {
    _backend.debug(str);
  }

  /**
   * Sends error messages to logger backand.
   *
   * @param str message
   */
  /*@ ensures true; @*/
  public static void error( final String str ) {
    _backend.error(str);
  }

  /**
   * Sends error messages to logger backand.
   *
   * @param t message
   */
  /*@ ensures true; @*/
  public static void error( final Throwable t ) {
    // The throwable is turned into a string first, so this goes through the backend's
    // error(String), not its error(Throwable).
    _backend.error(t.toString());
  }

  /**
   * Sends info messages to logger backand.
   *
   * @param str message
   */
  /*@ ensures true; @*/
  public static void info( final String str ) {
    _backend.info(str);
  }

  /**
   * <p>
   * Sets the backand for the runtime logger.
   * </p>
   *
   * @param backend logger backend.
   */
  public static void setBackend( final ILoggerBackend backend ) {
    // The backend must be non-null, because every static method dereferences it.
    RuntimeLogger._backend = backend;
  }

  /**
   * Sends warning messages to logger backand.
   *
   * @param str message
   */
  /*@ ensures true; @*/
  public static void warn( final String str ) {
    _backend.warn(str);
  }

  /**
   * Checks if debug logger is on.
   */
  public static boolean isDebugOn() {
    return _backend.isDebugOn();
  }
}
