package shaded.com.parasoft.jtest.common.variables;

import shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider;
import shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableResolver;
import shaded.com.parasoft.xtest.services.api.IParasoftServiceContext;

/**
 * Provides value to variable from Jtest configuration file. 
 * Use {@link #setInstallDir(String)} to init class statically.
 */
public class ConfigurationVariableProvider implements IDynamicVariableProvider {
	/**
	 * Component name identifier.
	 */
	public static final String COMPONENT_NAME = "shaded.com.parasoft.jtest.common.variables.ConfigurationVariableProvider"; 

	/**
	 * Static, so setInstallDir on any instance changes what the resolvers of every instance
	 * return. The value is null until it is set.
	 */
	private static String _sHome = null;
	
	/**
	 * Noop constructor.
	 */
	public ConfigurationVariableProvider() {
	}
	
	/* (non-Javadoc)
	 * @see shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider#getDescription()
	 */
	@Override
	public String getDescription() {
		return "Resolves variable used in defalt.properties - " +
				" Jtest configuration file";
	}

	/* (non-Javadoc)
	 * @see shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider#getExampleUsage()
	 */
	@Override
	public String getExampleUsage() {
		return "${jtest.jtesthome}/rules/user <-path to rule wizard rule files given rlative to Jtest instalation directory.";
	}

	/* (non-Javadoc)
	 * @see shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider#getResolver()
	 */
	@Override
	public IDynamicVariableResolver getResolver() {
		// Each call builds a new resolver, but all of them read the shared static value when
		// resolving, not when created.
		return new IDynamicVariableResolver() {
			@Override
			public String resolveValue(String sName, String sArg, IParasoftServiceContext ctx) {
				// Only the jtest.home name is answered; any other name resolves to null.
				if ("jtest.home".equals(sName)) {
					return _sHome;
				}
				return null;
			}
		};
	}

	/* (non-Javadoc)
	 * @see shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider#getVariableName()
	 */
	@Override
	public String getVariableName() {
		return "jtest.home";
	}
	/**
	 * @param installDir the installDir to set
	 */
	public void setInstallDir(String installDir) {
		_sHome = installDir;
	}
}
