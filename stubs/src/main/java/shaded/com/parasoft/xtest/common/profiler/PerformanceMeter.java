/*
 * Stand-in for the maker's platform profiler, which no registry serves. A meter adds up how often
 * it ran from start to stop and the time that took.
 */
package shaded.com.parasoft.xtest.common.profiler;

public final class PerformanceMeter {
  private final String _sName;
  private long _startNanos = -1;
  private int _count = 0;
  private long _totalNanos = 0;

  PerformanceMeter(String sName) {
    _sName = sName;
  }

  public synchronized void start() {
    _startNanos = System.nanoTime();
  }

  /** Counts one run; a stop without a start counts nothing. */
  public synchronized void stop() {
    if (_startNanos < 0) {
      return;
    }
    _totalNanos += System.nanoTime() - _startNanos;
    _startNanos = -1;
    _count++;
  }

  public String getName() {
    return _sName;
  }

  public synchronized int getCount() {
    return _count;
  }

  public synchronized long getTotalMillis() {
    return _totalNanos / 1000000L;
  }
}
