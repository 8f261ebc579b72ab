package shaded.com.parasoft.jtest.runtime;

import com.ellelia.jtest.instrumentation.data.runtime.api.CoveredLine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;

/**
 * Maintains the coverage info for CoverageTracer.
 */
public class CoverageStorage {

  /**
   * Maps an Integer class id to one flag per line. Index j stands for source line j + 1.
   */
  private static Map _coverageMap = new HashMap();

  private static final Object _MUTEX = new Object();

  static {
    // Loading this class initializes Tracer, which registers its tracer with the daemon.
    Tracer.init();
  }

  /**
   * Only the first call for a class allocates the array. Later calls return the same array and
   * ignore maxLine.
   */
  public static boolean[] getCoverageArrayImpl( final int classId, final int maxLine ) {
    boolean[] array = (boolean[]) _coverageMap.get(classId);
    if (array != null) {
      return array;
    }
    synchronized (_MUTEX) {
      array = (boolean[]) _coverageMap.get(classId);
      if (array != null) {
        return array;
      }
      array = new boolean[maxLine];
      _coverageMap.put(classId, array);
    }
    return array;
  }

  /**
   * Appends covered lines to the given list and returns that same list. The reported flags are
   * reset, so each dump reports only lines hit since the previous dump. The arrays stay in the map,
   * because methods already running keep marking the array they fetched on entry.
   */
  public static List dumpEvents( final List coveredLines ) {
    synchronized (_MUTEX) {
      RuntimeLogger.debug("CoverageStorage start dumping events ");
      long ticks = System.currentTimeMillis();
      int sizeBefore = coveredLines.size();
      dumpEventsImpl(coveredLines);
      if (RuntimeLogger.isDebugOn()) {
        final int sizeAfter = coveredLines.size();
        ticks = System.currentTimeMillis() - ticks;
        RuntimeLogger.debug("CoverageStorage dumped events count=" + (sizeAfter - sizeBefore) + " dumping time=" + ticks + "[ms]");
      }
    }
    return coveredLines;
  }

  private static void dumpEventsImpl( final List coveredLines ) {
    Set entrySet = _coverageMap.entrySet();
    for (Iterator i = entrySet.iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      final int classId = ((Integer) entry.getKey()).intValue();
      final boolean[] coverageTable = (boolean[]) entry.getValue();
      for (int j = 0; j < coverageTable.length; j++) {
        if (coverageTable[j]) {
          // A flag at index 0 is reported as line 1.
          coveredLines.add(new CoveredLine(classId, j + 1));
          coverageTable[j] = false;
        }
      }
    }
  }

  public static void purge() {
    synchronized (_MUTEX) {
      // Resets the flags rather than dropping the arrays, which running methods still hold.
      for (Iterator i = _coverageMap.values().iterator(); i.hasNext();) {
        Arrays.fill((boolean[]) i.next(), false);
      }
    }
  }

}
