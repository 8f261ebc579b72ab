/*
 * Background writer that registered tracers hand their events to for serialization.
 */
package shaded.com.parasoft.jtest.runtime;

import java.io.File;

public interface ITracerDaemon {
  public void register( final ITracer tracer);

  public void changeOutput( final File aFileName);

  public void wake();

  public void serialize();
}
