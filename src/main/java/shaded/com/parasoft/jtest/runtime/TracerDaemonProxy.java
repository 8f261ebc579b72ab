/*
 * Lets code in this class loader drive a tracer daemon thread whose class came from another
 * loader, where a direct cast would fail. The constructor looks up the daemon's public register
 * and changeOutput methods by name, and later calls go through them by reflection. register hands
 * the daemon a dynamic proxy of the daemon-side tracer type, and that proxy forwards dumpEvents
 * and purge to the local tracer. Reflective failures are reported through Output rather than
 * thrown.
 */
package shaded.com.parasoft.jtest.runtime;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import shaded.com.parasoft.jtest.instrumentation.util.Output;

class TracerDaemonProxy implements ITracerDaemon
{

  public TracerDaemonProxy(Object daemon)
  {
    _daemon = daemon;
    Method[] methods = findMethods(daemon, new String[] {
        _REGISTER_METHOD_NAME, _CHANGE_OUTPUT_METHOD_NAME });
    _registerMethod = methods[0];
    _changeOutputMethod = methods[1];
    // The tracer interface type comes from register's first parameter, so it is the daemon
    // loader's version of that type.
    _tracerType = _registerMethod.getParameterTypes()[0];
  }

  /**
   * Methods are matched by name only, so if several public methods share a name, the one met last
   * in getMethods order is kept. A name with no match leaves null at its index.
   */
  private static Method[] findMethods(Object daemon, String[] methodNames)
  {
    Method[] foundMethods = new Method[methodNames.length];
    Method[] methods = daemon.getClass().getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      for (int j = 0; j < methodNames.length; j++)
      {
        if (methodNames[j].equals(methods[i].getName()))
        {
          foundMethods[j] = methods[i];
        }
      }
    }

    for (int i = 0; i < methodNames.length; i++)
    {
      if (foundMethods[i] == null)
      {
        Output.message("Unable to find method: " + methodNames[i]
            + " in class " + daemon.getClass());
      }
    }

    return foundMethods;
  }

  public void register(ITracer tracer)
  {
    try
    {
      // The proxy is defined in the daemon's class loader so that _tracerType is visible there and
      // the daemon can accept it as an argument. If the interface is not visible from that loader,
      // newProxyInstance throws IllegalArgumentException.
      Object tracerProxy = Proxy.newProxyInstance(
        _daemon.getClass().getClassLoader(), new Class[] { _tracerType },
        new TracerMethodsHandler(tracer));
      this.invoke(_registerMethod, new Object[] { tracerProxy });
    }
    catch (IllegalArgumentException iarge)
    {
      Output.message(iarge.getMessage());
    }
  }

  public void changeOutput(File runtimeData)
  {
    this.invoke(_changeOutputMethod, new Object[] { runtimeData });
  }

  public void wake()
  {
    // notify requires holding the daemon's monitor, and without the synchronized block it throws
    // IllegalMonitorStateException.
    synchronized (_daemon)
    {
      _daemon.notify();
    }
  }

  public void serialize()
  {
  }

  private void invoke(Method method, Object[] args)
  {
    // a missing method has already been reported by findMethods
    if (method == null)
    {
      return;
    }
    try
    {
      method.invoke(_daemon, args);
    }
    catch (InvocationTargetException ite)
    {
      Output.message(ite.getMessage());
    }
    catch (IllegalAccessException iacce)
    {
      Output.message(iacce.getMessage());
    }
    catch (IllegalArgumentException iarge)
    {
      Output.message(iarge.getMessage());
    }
  }

  private final Object _daemon;

  private final Method _registerMethod;

  private final Method _changeOutputMethod;

  private final Class _tracerType;

  private static final String _REGISTER_METHOD_NAME = "register";

  private static final String _CHANGE_OUTPUT_METHOD_NAME = "changeOutput";

  private static class TracerMethodsHandler implements InvocationHandler
  {

    public TracerMethodsHandler(ITracer tracer)
    {
      _tracer = tracer;
    }

    public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable
    {
      // Only dumpEvents and purge are forwarded. Any other call throws NoSuchMethodException, which
      // Proxy wraps in UndeclaredThrowableException unless the interface method declares it.
      if (_DUMP_EVENTS_METHOD_NAME.equals(method.getName()))
      {
        return _tracer.dumpEvents();
      }
      else if (_PURGE_METHOD_NAME.equals(method.getName()))
      {
        _tracer.purge();
        return null;
      }
      else
      {
        throw new NoSuchMethodException(
            "Method invocation handler does not support method: "
                + method.getName());
      }
    }

    private final ITracer _tracer;

    private static final String _DUMP_EVENTS_METHOD_NAME = "dumpEvents";

    private static final String _PURGE_METHOD_NAME = "purge";

  }

}
