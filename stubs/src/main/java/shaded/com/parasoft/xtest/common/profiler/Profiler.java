/*
 * Stand-in for the maker's platform profiler, which no registry serves. There is one profiler per
 * id, and one meter per class and message within it.
 */
package shaded.com.parasoft.xtest.common.profiler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Profiler {
  private static final Map<String, Profiler> _PROFILERS = new HashMap<String, Profiler>();

  private final Map<String, PerformanceMeter> _meters = new LinkedHashMap<String, PerformanceMeter>();

  private Profiler() {}

  public static synchronized Profiler getProfiler(String sId) {
    Profiler profiler = _PROFILERS.get(sId);
    if (profiler == null) {
      profiler = new Profiler();
      _PROFILERS.put(sId, profiler);
    }
    return profiler;
  }

  public synchronized PerformanceMeter getMeter(Class<?> clazz, String sMessage) {
    String sName = clazz.getName() + ": " + sMessage;
    PerformanceMeter meter = _meters.get(sName);
    if (meter == null) {
      meter = new PerformanceMeter(sName);
      _meters.put(sName, meter);
    }
    return meter;
  }

  public synchronized List<PerformanceMeter> getMeters() {
    return new ArrayList<PerformanceMeter>(_meters.values());
  }

  /** Drops every meter. */
  public synchronized void clear() {
    _meters.clear();
  }
}
