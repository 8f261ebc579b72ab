/*
 * Supplies the variable jtest.workspace.dir. Each resolver from getResolver returns the directory
 * held in a static field when asked for that exact name, and null for any other name. Because the
 * field is static and read at resolve time, setWorkspaceDir called on any instance changes the
 * value for all instances. It also changes the value for resolvers already handed out.
 */
package shaded.com.parasoft.jtest.common.variables;

import shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider;
import shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableResolver;
import shaded.com.parasoft.xtest.services.api.IParasoftServiceContext;

/**
 * Provides value to the workspace directory variable. 
 * Use {@link #setWorkspaceDir(String)} to init class statically.
 */
public class WorkspaceVariableProvider implements IDynamicVariableProvider {
	/**
	 * Component name identifier.
	 */
	public static final String COMPONENT_NAME = "shaded.com.parasoft.jtest.common.variables.WorkspaceVariableProvider"; 

	/**
	 * Null until setWorkspaceDir runs, so earlier lookups of the variable return null.
	 */
	private static String _sWorkspaceDir = null;
	
	/**
	 * Noop constructor.
	 */
	public WorkspaceVariableProvider() {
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
		return "${jtest.workspace.dir}/.jtest <- path where all temporary data are stored.";
	}

	/* (non-Javadoc)
	 * @see shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider#getResolver()
	 */
	@Override
	public IDynamicVariableResolver getResolver() {
		return new IDynamicVariableResolver() {
			@Override
			public String resolveValue(String sName, String sArg, IParasoftServiceContext ctx) {
				// The name is compared exactly; sArg and ctx play no part in the result.
				if ("jtest.workspace.dir".equals(sName)) {
					return _sWorkspaceDir;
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
		return "jtest.workspace.dir";
	}
	/**
	 * @param sWorkspaceDir the workspaceDir to set
	 */
	public void setWorkspaceDir(String sWorkspaceDir) {
		// Stored as given, with no trimming or path normalisation.
		_sWorkspaceDir = sWorkspaceDir;
	}
}
