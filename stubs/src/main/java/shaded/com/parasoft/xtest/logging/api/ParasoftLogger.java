/*
 * Stand-in for the maker's platform logger, which no registry serves. It writes through
 * java.util.logging: debug as FINE, warn as WARNING.
 */
package shaded.com.parasoft.xtest.logging.api;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ParasoftLogger {

  private final Logger _logger;

  private ParasoftLogger(Logger logger) {
    _logger = logger;
  }

  public static ParasoftLogger getLogger(String name) {
    return new ParasoftLogger(Logger.getLogger(name));
  }

  public static ParasoftLogger getLogger(Class<?> clazz) {
    return getLogger(clazz.getName());
  }

  public void debug(Object message) {
    _logger.log(Level.FINE, String.valueOf(message));
  }

  public void warn(Object message) {
    _logger.log(Level.WARNING, String.valueOf(message));
  }

  public void warn(Throwable throwable) {
    _logger.log(Level.WARNING, throwable.getMessage(), throwable);
  }
}
