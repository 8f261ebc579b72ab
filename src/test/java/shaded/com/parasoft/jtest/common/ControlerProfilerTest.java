/*
 * Captures the profiler's log records through a handler added to its logger at level FINE. It runs
 * one named meter three times and checks that the logged table shows the count 3 for that meter. A
 * second logAndReset logs a table with a single line, since the first call emptied the profiler.
 * The handler is removed in finally, so later tests in the JVM do not feed this list.
 */
package shaded.com.parasoft.jtest.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

import shaded.com.parasoft.xtest.common.profiler.PerformanceMeter;

/**
 * Meters of the shared profiler are counted in the table that logAndReset logs, and the profiler
 * is empty afterwards.
 */
public class ControlerProfilerTest {

    @Test
    public void loggedTableCountsTheMetersAndTheProfilerIsEmptiedAfterIt() {
        final List<String> logged = new ArrayList<String>();
        Logger logger = Logger.getLogger(ControlerProfiler.class.getName());
        logger.setLevel(Level.FINE);
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        logger.addHandler(handler);
        try {
            for (int i = 0; i < 3; i++) {
                // Each call with the same class and name is counted under one row, so three
                // start-stop pairs give the count 3 checked below.
                PerformanceMeter meter = ControlerProfiler.getMeter(ControlerProfilerTest.class, "load");
                meter.start();
                meter.stop();
            }
            ControlerProfiler.logAndReset();
            String table = logged.get(logged.size() - 1);
            assertTrue(table, table.contains(ControlerProfilerTest.class.getName() + ": load\t3\t"));

            ControlerProfiler.logAndReset();
            String empty = logged.get(logged.size() - 1);
            assertEquals(empty, 1, empty.trim().split("\n").length);
        } finally {
            logger.removeHandler(handler);
        }
    }
}
