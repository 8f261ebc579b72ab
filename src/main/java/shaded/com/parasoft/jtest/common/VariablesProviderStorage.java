/*
 * Looks up four dynamic variable providers once, during class initialization, and forwards the
 * data location, install directory and workspace directory to them. Each provider is found by
 * component name through ServiceUtil. A provider that isn't found in exactly one instance stays
 * null, and the setters then skip it silently. The install directory goes to both configuration
 * providers.
 */
package shaded.com.parasoft.jtest.common;

import java.util.List;

import shaded.com.parasoft.jtest.common.variables.ConfigurationVariableProvider;
import shaded.com.parasoft.jtest.common.variables.ConfigurationVariableProviderOld;
import shaded.com.parasoft.jtest.common.variables.JsonVariableProvider;
import shaded.com.parasoft.jtest.common.variables.WorkspaceVariableProvider;
import shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider;
import shaded.com.parasoft.xtest.services.api.ServiceUtil;

public class VariablesProviderStorage {

  /**
   * The cast requires the service registered under this component name to be a
   * JsonVariableProvider; any other type would throw ClassCastException while the class
   * initializes.
   */
  private static final JsonVariableProvider _JSON_VARIABLE_PROVIDER =
    (JsonVariableProvider) getProviderService("shaded.com.parasoft.jtest.common.variables.JsonVariableProvider");
  private static final ConfigurationVariableProvider _CONFIGURATION_VARAIABLE_PROVIDER =
    (ConfigurationVariableProvider) getProviderService("shaded.com.parasoft.jtest.common.variables.ConfigurationVariableProvider");
  private static final ConfigurationVariableProviderOld _CONFIGURATION_VARAIABLE_PROVIDER_OLD =
    (ConfigurationVariableProviderOld)getProviderService("shaded.com.parasoft.jtest.common.variables.ConfigurationVariableProviderOld");
  private static final WorkspaceVariableProvider _WORKSPACE_VARAIABLE_PROVIDER =
    (WorkspaceVariableProvider) getProviderService("shaded.com.parasoft.jtest.common.variables.WorkspaceVariableProvider");


  public static void setDataLocation(String dataLocation){
    if(_JSON_VARIABLE_PROVIDER != null){
      _JSON_VARIABLE_PROVIDER.setDataLocation(dataLocation);
    }
  }

  public static void setInstallDir(String installDir){
    if(_CONFIGURATION_VARAIABLE_PROVIDER != null){
      _CONFIGURATION_VARAIABLE_PROVIDER.setInstallDir(installDir);
    }
    if(_CONFIGURATION_VARAIABLE_PROVIDER_OLD != null){
      _CONFIGURATION_VARAIABLE_PROVIDER_OLD.setInstallDir(installDir);
    }
  }

  public static void setWorkspaceDir(String workspaceDir) {
    if (_WORKSPACE_VARAIABLE_PROVIDER != null) {
      _WORKSPACE_VARAIABLE_PROVIDER.setWorkspaceDir(workspaceDir);
    }
  }

  // Returns the provider only when exactly one service matches the component name, otherwise null
  private static IDynamicVariableProvider getProviderService(String providerName){
    List<IDynamicVariableProvider> services = ServiceUtil.getServices(IDynamicVariableProvider.class,
      ServiceUtil.createComponentNameFilter(providerName));

    // Zero matches and two or more matches are both treated as absent and logged at debug level,
    // so the matching setter does nothing.
    if(services.size() != 1){
      Logger.getLogger().debug(providerName + " could not be found in exacly one instance, variables will not be resolved");
      return null;
    }
    return services.get(0);
  }
}
