/*
 * Supplies the variable JSON_DIR, resolving it to a data location held by each provider instance.
 * getResolver returns one resolver created together with the provider. That inner class reads the
 * enclosing instance's field at every call, so a location set later through setDataLocation is
 * seen by resolvers handed out earlier. Names other than JSON_DIR resolve to null, and so does
 * JSON_DIR before any location is set.
 */
package shaded.com.parasoft.jtest.common.variables;

import shaded.com.parasoft.jtest.common.util.FileUtil;
import shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider;
import shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableResolver;
import shaded.com.parasoft.xtest.services.api.IParasoftServiceContext;

/**
 * Provides paths stored in json data model.
 */
public class JsonVariableProvider implements IDynamicVariableProvider {
	/**
	 * Variable name
	 */
	final static String _JSON_DATA_DIR = "JSON_DIR";
	/**
	 * Component name identifier.
	 */
  public static final String COMPONENT_NAME = "shaded.com.parasoft.jtest.common.variables.JsonVariableProvider"; 

	private String _sDataLocation = null;
	/**
	 * Created once per provider, so every call to getResolver returns this same object, bound to
	 * this provider's location.
	 */
	private final IDynamicVariableResolver _varaiableResolver = new JsonVariableResolver();
	
	private final class JsonVariableResolver implements IDynamicVariableResolver {
		
		/* (non-Javadoc)
		* @see shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableResolver#resolveValue(java.lang.String, java.lang.String, shaded.com.parasoft.xtest.services.api.IParasoftServiceContext)
		*/
		@Override
		public String resolveValue(String sName, String sArg, IParasoftServiceContext ctx) {
			if (_JSON_DATA_DIR.equals(sName)) {
				return _sDataLocation;
			}
			return null;
		}
	}
	
	/* (non-Javadoc)
	 * @see shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider#getDescription()
	 */
	@Override
	public String getDescription() {
		return "Resolves variables used in json.data.model";
	}
	
	/* (non-Javadoc)
	 * @see shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider#getExampleUsage()
	 */
	@Override
	public String getExampleUsage() {
		return  "${" + _JSON_DATA_DIR + "}/src/ <-" +
				"sourcepath given as non-absolute path";
	}

	/* (non-Javadoc)
	 * @see shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider#getResolver()
	 */
	@Override
	public IDynamicVariableResolver getResolver() {
		return _varaiableResolver;
	}

	/* (non-Javadoc)
	 * @see shaded.com.parasoft.xtest.common.api.variables.IDynamicVariableProvider#getVariableName()
	 */
	@Override
	public String getVariableName() {
		return _JSON_DATA_DIR;
	}
	/**
	 * @param sDataLocation the data location to set
	 */
	public void setDataLocation(String sDataLocation) {
		// The argument must not be null. Only a path ending in a slash is trimmed and made
		// canonical: for example "/data/model/" becomes the canonical form of "/data/model". Any
		// other path, including one ending in a backslash, is stored exactly as given.
		if (sDataLocation.endsWith("/")) {
			sDataLocation = FileUtil.toCanonicalPath(sDataLocation.substring(0, sDataLocation.length() - 1));
		}
		_sDataLocation = sDataLocation;
	}
}
