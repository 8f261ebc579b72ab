package shaded.com.parasoft.jtest.runtime;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import shaded.com.parasoft.jtest.instrumentation.util.FileUtil;
import shaded.com.parasoft.jtest.instrumentation.util.Helper;
import shaded.com.parasoft.jtest.instrumentation.util.Output;

/**
 * Daemon thread of Tracer which periodically dumps coverage info on file system.
 */
public class TracerDaemon extends Thread implements ITracerDaemon {

  /**
   * The interval between periodic serializations, in milliseconds. wake() can end a wait early.
   */
  private static final int _DAEMON_WAIT_TIMEOUT = 10000;

  private final List _dataSerializers = new ArrayList();

  /**
   * Volatile because the daemon thread, the shutdown hook and callers of changeOutput all read or
   * replace it.
   */
  private volatile File _output;

  public TracerDaemon() {
    this(true);
  }

  /**
   * When false, the output stays null and collected data is purged until changeOutput supplies a
   * file. The thread is not started here.
   */
  public TracerDaemon( final boolean aStartImmediatly) {
    if (aStartImmediatly) {
      _output = initOutput(TracerUtil.getOutputFile());
    }
    // Runs one last serialize at JVM exit, so data collected since the last period is written.
    Runtime.getRuntime().addShutdownHook(new Thread() {
      @Override
      public void run() {
        serialize();
      }
    });
  }

  /**
   * @see java.lang.Runnable#run()
   */
  public void run() {
    while (true) {
      try {
        synchronized (this) {
          // Ends on the timeout or on notify from wake(). Either way, one serialize follows.
          this.wait(_DAEMON_WAIT_TIMEOUT);
        }
        serialize();
      } catch (Exception e) {
        Output.message(e.getMessage());
      }
    }
  }

  /**
   * Synchronized, so the periodic run, a caller's dump and the shutdown hook append their batches
   * one after another and in the order they were taken.
   */
  public synchronized void serialize() {
    // With no output, events are discarded, so the buffered events do not keep growing.
    if (_output == null) {
      for (Iterator i = copySerializers().iterator(); i.hasNext();) {
        RuntimeDataSerializer serializer = (RuntimeDataSerializer) i.next();
        serializer.purge();
      }
      return;
    }
    for (Iterator i = copySerializers().iterator(); i.hasNext();) {
      RuntimeDataSerializer serializer = (RuntimeDataSerializer) i.next();
      serializer.serialize();
    }
  }

  /**
   * Iterating a copy lets register run while serialization is in progress.
   */
  private List copySerializers() {
    synchronized (_dataSerializers) {
      return new ArrayList(_dataSerializers);
    }
  }

  public void register( final ITracer tracer ) {
    synchronized (_dataSerializers) {
      _dataSerializers.add(new RuntimeDataSerializer(this, tracer));
    }
  }

  public void changeOutput( final File aFileName ) {
    // Pending data is written to the current output before the switch.
    serialize();
    if (_output != null && _output.equals(aFileName)) {
      return;
    }
    _output = initOutput(aFileName);
  }

  private static File initOutput( final File outputParam ) {
    if (outputParam == null) {
      return null;
    }
    // An existing file is never reused. If "cov.ser" exists, "cov.ser0" is tried next.
    final File output = FileUtil.getAnotherIfExists(outputParam);
    FileOutputStream fileOutputTemp = null;
    try {
      // This writes the single stream header that every later appended batch relies on.
      fileOutputTemp = new FileOutputStream(output, true);
      final ObjectOutputStream objectOutputTemp = new ObjectOutputStream(fileOutputTemp);
      // serialize Java stream header immediately, so AppendingObjectOutputStream can depend on that header being present
      objectOutputTemp.flush();
    } catch (IOException ioe) {
      Output.message(ioe.getMessage());
    } finally {
      Helper.close(fileOutputTemp);
    }
    return output;
  }

  public synchronized void wake() {
    notify();
  }

  /**
   * Represents a single target where runtime data can be saved.
   */
  private static class RuntimeDataSerializer {

    public RuntimeDataSerializer( final TracerDaemon daemon, final ITracer tracer ) {
      _daemon = daemon;
      _tracer = tracer;
    }

    private final ITracer _tracer;

    private final TracerDaemon _daemon;

    /**
     * Dumps data without sending it anywhere.
     */
    public void purge() {
      _tracer.purge();
    }

    /**
     * Serializes coverage data.
     *
     * @return <tt>true</tt> on success, <tt>false</tt> on failure
     */
    public boolean serialize() {

      final List events = _tracer.dumpEvents();
      final int eventsNo = events.size();

      // An empty batch opens no file and returns false, even though nothing failed.
      if (eventsNo == 0) {
        return false;
      }

      FileOutputStream targetOutput = null;
      try {
        targetOutput = new FileOutputStream(_daemon._output, true);

        final BufferedOutputStream bufferedStream = new BufferedOutputStream(targetOutput);
        final ObjectOutputStream oos = new AppendingObjectOutputStream(bufferedStream);
        for (Iterator iter = events.iterator(); iter.hasNext();) {
          oos.writeObject(iter.next());
        }
        oos.flush();
        oos.close();
        return true;
      } catch (IOException ioException) {
        Output.message(ioException.getMessage());
        return false;
      } finally {
        Helper.close(targetOutput);
      }

    }

    /**
     * Object stream that appends to an existing stream instead of writing a new stream header.
     */
    private static class AppendingObjectOutputStream extends ObjectOutputStream {

      public AppendingObjectOutputStream( final OutputStream out) throws IOException {
        super(out);
      }

      /**
       * Writes a reset marker instead of a new header, so batches appended after the one header
       * written in initOutput read back as a single stream.
       */
      protected void writeStreamHeader() throws IOException {
        reset();
      }
    }
  }
}
