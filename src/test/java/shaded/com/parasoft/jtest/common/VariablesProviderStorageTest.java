/*
 * Finds each variable provider by component name through the service registry. Each one must
 * resolve its own variable to the value stored through VariablesProviderStorage and give null for
 * the others.
 */
package shaded.com.parasoft.jtest.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.List;

import org.junit.Test;

import shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider;
import shaded.com.parasoft.xtest.services.api.ServiceUtil;

/**
 * The four variable providers, found through the service registry as the platform finds them,
 * resolve the values set through VariablesProviderStorage.
 */
public class VariablesProviderStorageTest {

    private static String resolve(String providerClass, String name) {
        List<IDynamicVariableProvider> providers = ServiceUtil.getServices(IDynamicVariableProvider.class,
            ServiceUtil.createComponentNameFilter("shaded.com.parasoft.jtest.common.variables." + providerClass));
        // Exactly one provider must match the name. The class name is the assertion message, so a
        // missing or duplicated registration is named in the failure.
        assertEquals(providerClass, 1, providers.size());
        return providers.get(0).getResolver().resolveValue(name, null, null);
    }

    @Test
    public void eachProviderResolvesItsVariableAndNothingElse() {
        VariablesProviderStorage.setDataLocation("/data/json");
        VariablesProviderStorage.setInstallDir("/opt/tool");
        VariablesProviderStorage.setWorkspaceDir("/work/space");

        assertEquals("/data/json", resolve("JsonVariableProvider", "JSON_DIR"));
        assertEquals("/opt/tool", resolve("ConfigurationVariableProvider", "jtest.home"));
        assertEquals("/opt/tool", resolve("ConfigurationVariableProviderOld", "jtest.jtesthome"));
        assertEquals("/work/space", resolve("WorkspaceVariableProvider", "jtest.workspace.dir"));
        // A name that belongs to another provider resolves to null, so each provider answers only
        // its own key.
        assertNull(resolve("JsonVariableProvider", "jtest.home"));
        assertNull(resolve("ConfigurationVariableProvider", "jtest.jtesthome"));
        assertNull(resolve("ConfigurationVariableProviderOld", "JSON_DIR"));
        assertNull(resolve("WorkspaceVariableProvider", "workspace"));
    }

    @Test
    public void aDataLocationWithATrailingSlashIsCanonicalised() {
        VariablesProviderStorage.setDataLocation("/data/json/../json/");
        // "/data/json/../json/" comes back as the absolute form of /data/json, without the .. step
        // or the trailing slash.
        assertEquals(new File("/data/json").getAbsolutePath(), resolve("JsonVariableProvider", "JSON_DIR"));
    }
}
