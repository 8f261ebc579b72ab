/*
 * Tests the tracer daemon on three paths. TracerUtil.getOutputFile must give null when no output
 * path is set. A daemon loaded by a separate class loader with no parent must still purge a tracer
 * registered through TracerDaemonProxy. Serialize calls from several threads must write every
 * dumped batch whole and in the order the batches were taken, which is checked by reading the file
 * back.
 */
package shaded.com.parasoft.jtest.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ellelia.jtest.instrumentation.data.runtime.api.CoveredLine;
import com.ellelia.jtest.instrumentation.data.runtime.api.ICoveredLine;
import com.ellelia.jtest.instrumentation.data.runtime.api.IReader;
import com.ellelia.jtest.instrumentation.data.runtime.api.IRuntimeEvent;
import com.ellelia.jtest.instrumentation.data.runtime.api.RuntimeDataFactory;

/**
 * The daemon's output file lookup, batches written from several threads, and a daemon loaded by another class loader that serves this
 * loader's tracer.
 */
public class TracerDaemonTest {
    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    @Test
    public void withoutAnOutputPathThereIsNoOutputFile() throws Exception {
        // clearProperty returns the previous value, so the finally block can restore it for later
        // tests.
        String property = System.clearProperty("JTEST.COVERAGE.OUT");
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        try {
            assertNull("no settings file", TracerUtil.getOutputFile());
            new File(_temp.getRoot(), "runtime.settings").createNewFile();
            // With a null parent, this loader sees only the temp folder, so the empty
            // runtime.settings is the only settings file it can offer.
            Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {_temp.getRoot().toURI().toURL()}, null));
            assertNull("a settings file without the key", TracerUtil.getOutputFile());
        } finally {
            // Restored in finally so a failed assertion does not leave the test thread on the
            // temporary loader.
            Thread.currentThread().setContextClassLoader(context);
            if (property != null) {
                System.setProperty("JTEST.COVERAGE.OUT", property);
            }
        }
    }

    @Test
    public void aDaemonOfAnotherLoaderWithoutOutputPurgesThisLoadersTracer() throws Exception {
        URL classes = TracerDaemon.class.getProtectionDomain().getCodeSource().getLocation();
        // The null parent makes this loader define TracerDaemon afresh, as a Class distinct from
        // the one used here, so it can only be reached through reflection.
        Class<?> foreign = new URLClassLoader(new URL[] {classes}, null).loadClass(TracerDaemon.class.getName());
        Object daemon = foreign.getConstructor(boolean.class).newInstance(false);
        // A one-element array lets the anonymous tracer change the counter.
        final int[] purged = {0};
        new TracerDaemonProxy(daemon).register(new ITracer() {
            public List dumpEvents() {
                return new ArrayList();
            }

            public void purge() {
                purged[0]++;
            }
        });
        // The daemon was built with false and never given an output, so serialize is expected to
        // purge the tracer exactly once.
        foreign.getMethod("serialize").invoke(daemon);
        assertEquals(1, purged[0]);
    }

    @Test
    public void batchesSerializedAtTheSameTimeAreAppendedWholeAndInTheOrderTaken() throws Exception {
        final TracerDaemon daemon = new TracerDaemon(false);
        File file = new File(_temp.getRoot(), "events.data");
        daemon.changeOutput(file);
        final int[] taken = {0};
        daemon.register(new ITracer() {
            // Synchronized so each batch takes consecutive ids: the first call gives 1..2000, the
            // second 2001..4000.
            public synchronized List dumpEvents() {
                List events = new ArrayList();
                for (int i = 0; i < 2000; i++) {
                    events.add(new CoveredLine(++taken[0], 1));
                }
                return events;
            }

            public void purge() {
            }
        });
        // Four threads times 50 calls each make 200 batches of 2000, which is 400000 events.
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread() {
                public void run() {
                    for (int i = 0; i < 50; i++) {
                        daemon.serialize();
                    }
                }
            };
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        daemon.changeOutput(null);

        IReader reader = RuntimeDataFactory.createReader(file);
        assertTrue(reader.init());
        int last = 0;
        for (IRuntimeEvent event = reader.readData(); event != null; event = reader.readData()) {
            // Each id must be one more than the last, so an interleaved, split or reordered batch
            // fails here.
            assertEquals(++last, ((ICoveredLine) event).getClassId());
        }
        reader.finish();
        // The last id read must equal the count handed out, so no batch was dropped.
        assertEquals(taken[0], last);
    }
}
