package shaded.com.parasoft.jtest.common;

import shaded.com.parasoft.xtest.logging.api.ParasoftLogger;

/**
 * Package local logger getter.
 */
final class Logger
{
  //////////////////////////////////////////////////////////////////
  // static methods

  /**
   * @return Logger named after this package.
   */
  static ParasoftLogger getLogger()
  {
    // The logger is named after the package, not a class, so every class in this package logs
    // under one shared name.
    return _LOGGER;
  }

  //////////////////////////////////////////////////////////////////
  // constructors

  private Logger() {}

  //////////////////////////////////////////////////////////////////
  // static fields

  private static final ParasoftLogger _LOGGER = ParasoftLogger.getLogger( Logger.class.getPackage().getName() );

}
