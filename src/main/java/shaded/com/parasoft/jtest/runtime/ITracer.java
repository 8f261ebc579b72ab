/*
 * Lets a daemon drain a tracer's collected events or discard them.
 */
package shaded.com.parasoft.jtest.runtime;

import java.util.List;

interface ITracer {

  List dumpEvents();

  void purge();
}
