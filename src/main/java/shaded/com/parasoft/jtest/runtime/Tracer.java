/*
 * Records test-lifecycle markers in one shared event list, interleaved with line coverage taken
 * from CoverageStorage. Each marker method holds one mutex while it first moves the coverage hit
 * so far into the list and then appends its marker, so covered lines come before the event that
 * closes them. Class initialization registers the single instance with the daemon, which later
 * drains the list through dumpEvents or discards it through purge.
 */
package shaded.com.parasoft.jtest.runtime;

import com.ellelia.jtest.instrumentation.data.runtime.api.AfterClassMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.BeforeClassMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.BeforeMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.ManualTestBeginMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.ManualTestCaseBeginMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.ManualTestCaseEndMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.TestBeginMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.TestEndMarker;

import java.util.ArrayList;
import java.util.List;

import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;

/**
 * Central utility class collecting data via standard calls (for coverage and test finishing).
 */
public class Tracer implements ITracer {

  /**
   * Held around every use of _EVENTS here and taken before CoverageStorage's own lock whenever
   * both are held.
   */
  private static final Object _TRACE_MUTEX = new Object();

  private static final Tracer _INSTANCE = new Tracer();

  private static final ITracerDaemon _TRACER_DAEMON = TracerUtil.getTracerDaemon();

  /**
   * Not final because dumpEvents replaces it, and it is read and written under _TRACE_MUTEX
   * outside class initialization.
   */
  private static List _EVENTS;

  static {
    _TRACER_DAEMON.register(_INSTANCE);
    _EVENTS = new ArrayList();
  }

  private Tracer() {
  }

  /**
   * Calling this forces class initialization, which registers with the daemon and creates the
   * event list; CoverageStorage's static block relies on it.
   */
  public static void init() {
    // simple method to just make sure the static block is executed
  }

  /**
   * Called by coverage data collecting classes to have the daemon serialize the collected data.
   */
  public static void dumpCoverage() {
    _TRACER_DAEMON.serialize();
  }

  /**
   * Clears both the pending coverage flags and the queued markers; the daemon uses this when it
   * has no output file.
   */
  public void purge() {
    synchronized (_TRACE_MUTEX) {
      CoverageStorage.purge();
      _EVENTS.clear();
    }
  }

  public List dumpEvents() {
    List eventsSnapshot;
    synchronized (_TRACE_MUTEX) {
      // Swaps the list under the lock so that later markers go to a fresh list, then appends
      // coverage still pending to the snapshot, which the caller writes out.
      eventsSnapshot = _EVENTS;
      _EVENTS = new ArrayList();
      return CoverageStorage.dumpEvents(eventsSnapshot);
    }
  }

  public static void beginAfterClass() {
    RuntimeLogger.debug("Tracer beginAfterClass event");
    synchronized (_TRACE_MUTEX) {
      // Coverage is drained before the marker is added so that lines hit before this event are
      // recorded ahead of it; every marker method below follows the same order.
      CoverageStorage.dumpEvents(_EVENTS);
      _EVENTS.add(new AfterClassMarker());
    }
  }

  public static void beginBefore() {
    RuntimeLogger.debug("Tracer beginBefore event");
    synchronized (_TRACE_MUTEX) {
      CoverageStorage.dumpEvents(_EVENTS);
      _EVENTS.add(new BeforeMarker());
    }
  }

  public static void beginBeforeClass() {
    RuntimeLogger.debug("Tracer beginBeforeClass event");
    synchronized (_TRACE_MUTEX) {
      CoverageStorage.dumpEvents(_EVENTS);
      _EVENTS.add(new BeforeClassMarker());
    }
  }

  public static void beginTest( final String aTestId ) {
    RuntimeLogger.debug("Tracer beginTest event, testId=" + aTestId);
    synchronized (_TRACE_MUTEX) {
      CoverageStorage.dumpEvents(_EVENTS);
      _EVENTS.add(new TestBeginMarker(aTestId));
    }
  }

  public static void beginManualTest( final String aTestId ) {
    RuntimeLogger.debug("Tracer beginManualTest event, testId=" + aTestId);
    synchronized (_TRACE_MUTEX) {
      CoverageStorage.dumpEvents(_EVENTS);
      _EVENTS.add(new ManualTestBeginMarker(aTestId));
    }
  }

  public static void beginManualTestCase( final String aTestCaseId ) {
    RuntimeLogger.debug("Tracer beginManualTestCase event, testCaseId=" + aTestCaseId);
    synchronized (_TRACE_MUTEX) {
      CoverageStorage.dumpEvents(_EVENTS);
      _EVENTS.add(new ManualTestCaseBeginMarker(aTestCaseId));
    }
  }

  public static void endManualTestCase( final String aTestCaseId ) {
    RuntimeLogger.debug("Tracer endManualTestCase event, testCaseId=" + aTestCaseId);
    synchronized (_TRACE_MUTEX) {
      CoverageStorage.dumpEvents(_EVENTS);
      _EVENTS.add(new ManualTestCaseEndMarker(aTestCaseId));
    }
  }

  /**
   * Called by the end of tests to notify that the test has finished.
   *
   * @param aTestId the id of the test just finished
   */
  public static void endTest( final String aTestId ) {
    RuntimeLogger.debug("Tracer endTest event, testId=" + aTestId);
    synchronized (_TRACE_MUTEX) {
      // Draining here ties the test's last covered lines to this end marker rather than to the
      // next event.
      CoverageStorage.dumpEvents(_EVENTS);
      _EVENTS.add(new TestEndMarker(aTestId));
    }
  }
}
