package shaded.com.parasoft.jtest.common;

import java.io.IOException;
import java.io.StringWriter;

import shaded.com.parasoft.xtest.common.IStringConstants;
import shaded.com.parasoft.xtest.common.profiler.DefaultProfileTableFormatter;
import shaded.com.parasoft.xtest.common.profiler.PerformanceMeter;
import shaded.com.parasoft.xtest.common.profiler.Profiler;
import shaded.com.parasoft.xtest.logging.api.ParasoftLogger;

/** Simple profiler for the controler's modules */
public final class ControlerProfiler
{
  //////////////////////////////////////////////////////////////////
  // static methods for shared profiler

  /**
   * Return a performance meter from the shared profiler of the controler modules.
   */
  public static PerformanceMeter getMeter( Class<?> clazz, String msg )
  {
    // Every caller gets meters from the same profiler, looked up by _PROFILER_ID, so timings from
    // different classes end up in one statistics table.
    return Profiler.getProfiler( _PROFILER_ID ).getMeter( clazz, msg );
  }

  /**
   * Log the statistics and reset the shared profiler.
   */
  public static void logAndReset()
  {
    try
    {
      StringWriter sw = new StringWriter();
      DefaultProfileTableFormatter.printStatistics( sw, Profiler.getProfiler( _PROFILER_ID ) );
      _LOGGER.debug( IStringConstants.LINE_SEPARATOR );
      _LOGGER.debug( sw.toString() );
    }
    catch( IOException e )
    {
      _LOGGER.warn( e );
    }

    // Clearing runs even when printing failed, so a failed log never carries old statistics into
    // the next report.
    Profiler.getProfiler( _PROFILER_ID ).clear();
  }

  //////////////////////////////////////////////////////////////////
  // static fields

  private static final ParasoftLogger _LOGGER = ParasoftLogger.getLogger( ControlerProfiler.class );
  /**
   * Every method here must use this same id; otherwise logging and clearing would act on different
   * profilers.
   */
  private static final String _PROFILER_ID = "jtest.controler.profiler.id";

  //////////////////////////////////////////////////////////////////
  // constructors

  private ControlerProfiler() {}

}
