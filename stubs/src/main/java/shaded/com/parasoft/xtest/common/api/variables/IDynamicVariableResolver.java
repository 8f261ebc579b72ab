/*
 * Stand-in for the maker's platform variable API, which no registry serves.
 */
package shaded.com.parasoft.xtest.common.api.variables;

import shaded.com.parasoft.xtest.services.api.IParasoftServiceContext;

public interface IDynamicVariableResolver {
  /** The value of the variable sName, or null when this resolver does not know it. */
  String resolveValue(String sName, String sArg, IParasoftServiceContext ctx);
}
