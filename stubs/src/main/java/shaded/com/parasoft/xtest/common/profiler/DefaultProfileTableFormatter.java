/*
 * Stand-in for the maker's platform profiler, which no registry serves. It writes one row per
 * meter: its name, its count and its total time in milliseconds.
 */
package shaded.com.parasoft.xtest.common.profiler;

import java.io.IOException;
import java.io.Writer;

import shaded.com.parasoft.xtest.common.IStringConstants;

public final class DefaultProfileTableFormatter {

  private DefaultProfileTableFormatter() {}

  public static void printStatistics(Writer writer, Profiler profiler) throws IOException {
    writer.write("meter\tcount\ttime [ms]" + IStringConstants.LINE_SEPARATOR);
    for (PerformanceMeter meter : profiler.getMeters()) {
      writer.write(meter.getName() + '\t' + meter.getCount() + '\t' + meter.getTotalMillis()
          + IStringConstants.LINE_SEPARATOR);
    }
    writer.flush();
  }
}
