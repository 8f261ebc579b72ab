/*
 * Stand-in for the maker's platform variable API, which no registry serves.
 */
package shaded.com.parasoft.xtest.common.api.variables;

public interface IDynamicVariableProvider {
  String getVariableName();

  String getDescription();

  String getExampleUsage();

  IDynamicVariableResolver getResolver();
}
