/*
 * Stand-in for the maker's platform service registry, which no registry serves. Services are the
 * implementations registered in META-INF/services for a type, found with java.util.ServiceLoader.
 * Like a platform registry it keeps one instance per class and hands that same instance out on
 * every call.
 */
package shaded.com.parasoft.xtest.services.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public final class ServiceUtil {

  /** Chooses among the services found for a type. */
  public interface IServiceFilter {
    boolean accept(Object service);
  }

  private static final Map<Class<?>, Object> _INSTANCES = new HashMap<Class<?>, Object>();

  private ServiceUtil() {}

  public static <T> List<T> getServices(Class<T> type, IServiceFilter filter) {
    List<T> result = new ArrayList<T>();
    synchronized (_INSTANCES) {
      ClassLoader loader = ServiceUtil.class.getClassLoader();
      Iterator<T> found = ServiceLoader.load(type, loader).iterator();
      while (found.hasNext()) {
        T service = found.next();
        Object kept = _INSTANCES.get(service.getClass());
        if (kept == null) {
          kept = service;
          _INSTANCES.put(service.getClass(), kept);
        }
        if (filter == null || filter.accept(kept)) {
          result.add(type.cast(kept));
        }
      }
    }
    return result;
  }

  /** Keeps the services whose component name, their class name, is the given one. */
  public static IServiceFilter createComponentNameFilter(final String componentName) {
    return new IServiceFilter() {
      public boolean accept(Object service) {
        return service.getClass().getName().equals(componentName);
      }
    };
  }
}
