package shaded.com.parasoft.jtest.execution.runtime.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines constants used by Jtest coverage agent.
 */
public interface IAgentConsts {
  /**
   * The leading space lets this be appended directly to an existing command line.
   */
  String AGENT_VM_ARG = " -javaagent:";
  /**
   * Takes the agent jar path, then the parameter string. For example, path "a b/agent.jar" with
   * "port=8050" gives ` -javaagent:"a b/agent.jar"=port=8050`. The quotes keep a path with spaces
   * as one argument.
   */
  String AGENT_VM_ARG_W_PARAMS_FORMAT = " -javaagent:\"%s\"=%s";
  String DEFAULT_RUNTIME_COVERAGE_NAME = "runtime_coverage";
  String DEFAULT_RUNTIME_COVERAGE_DIRECTORY = "runtime_coverage";
  String DEFAULT_RUNTIME_COVERAGE_EXTENSION = ".data";
  /**
   * Resolves to "runtime_coverage.data".
   */
  String DEFAULT_RUNTIME_FILENAME = DEFAULT_RUNTIME_COVERAGE_NAME + DEFAULT_RUNTIME_COVERAGE_EXTENSION;
  int AGENT_PORT_DEFAULT = 8050;
  int DEFAULT_AGENT_SERVER_START_DELAY = 0;
	String AGENT_RELATIVE_PATH = "integration/coverage/agent.jar";

  /**
   * Separator for arguments in command line.
   */
  String ARG_SEPARATOR = ",";
  
  /**
   * Separator for properties.
   */
  String PROPERTY_SEPARATOR = ",";
  
  /**
   * Separator for argument values.
   */
  String ARG_VALUES_SEPARATOR = ";";
  
  /**
   * Equality sign used in arguments specification.
   */
  String ARG_EQUALS = "=";
  
  /**
   * Each parameter has two spellings. The bare name is used in -javaagent arguments, and
   * "jtest.agent." plus the name is used as both the system property and the settings-file key.
   * For example, "port" becomes "jtest.agent.port".
   */
  abstract class AbstractAgentParam {
    private static final String _PROPERTY_PREFIX = "jtest.agent.";
    private final String _arg;
    private final String _property;
    AbstractAgentParam(String name){
      _arg = name;
      _property = new StringBuffer(_PROPERTY_PREFIX).append(name).toString();
    }
    public String name() {
      return _arg;
    }
    public String property() {
      return _property;
    }
  }

  /**
   * Path to the agent settings file.
   */
  AgentParam SETTINGS_PARAM = new AgentParam("settings", null);
  
  /**
   * Check if class is in scope.
   */
  AgentListParam INCLUDES_PARAM = new AgentListParam("includes", new String[]{"**"});
  /**
   * A null default array yields an empty list. AgentConfig always prepends its built-in excludes
   * to this list.
   */
  AgentListParam EXCLUDES_PARAM = new AgentListParam("excludes", null);

  /**
   * Check if test is in scope.
   */
  AgentListParam TEST_INCLUDES_PARAM = new AgentListParam("testIncludes", null);
  AgentListParam TEST_EXCLUDES_PARAM = new AgentListParam("testExcludes", null);
  
  AgentParam METADATA_PARAM = new AgentParam("metadata", null);
  AgentParam RUNTIME_DATA_PARAM = new AgentParam("runtimeData", DEFAULT_RUNTIME_COVERAGE_DIRECTORY);

  /**
   * Numeric TCP/IP port of the agent server.
   * {@link IAgentConsts#AGENT_PORT_DEFAULT} by default.
   * @see #AUTOSTART
   */
  AgentParam PORT = new AgentParam("port", new Integer(AGENT_PORT_DEFAULT));
  
  /**
   * Boolean flag that activates debug mode.
   * Debug messages of the coverage agent are displayed in console output.
   * False is by default.
   */
  AgentParam DEBUG = new AgentParam("debug", Boolean.FALSE);
  
  /**
   * Boolean flag for auto-startup. Activated ("true") by default.
   * @see #PORT
   */
  AgentParam AUTOSTART = new AgentParam("autostart", Boolean.TRUE);
  
  /** 
   * Boolean flag for the shutdown helper. Activated ("true") by default.
   */
  AgentParam SHUTDOWN_HELPER = new AgentParam("shutdownHelper", Boolean.TRUE);
  
  /**
   * If "false" then jtest server will not be started.
   */
  AgentParam SERVER_ENABLED = new AgentParam("serverEnabled", Boolean.TRUE);

  /**
   * Delay for starting the agent server.
   */
  AgentParam AGENT_SERVER_START_DELAY = new AgentParam("agentServerStartDelay", new Integer(DEFAULT_AGENT_SERVER_START_DELAY));

  /**
   * The default's type must match how AgentConfig reads it: Integer for integer parameters,
   * Boolean for boolean ones. defaults() is cast without a check.
   */
  class AgentParam extends AbstractAgentParam {
    private final Object _default;

    public AgentParam(String name, Object defaultValue) {
      super(name);
      _default = defaultValue;
    }

    public Object defaults() {
      return _default;
    }
  }

  /**
   * Defaults are copied into a list once, at construction. defaults() returns that same mutable
   * list to every caller.
   */
  class AgentListParam extends AbstractAgentParam {
    private final List _defaults = new ArrayList();
    
    public AgentListParam(String name, String[] defaultValues) {
      super(name);
      if (defaultValues != null) {
        for (int i = 0; i < defaultValues.length; i++) {
          _defaults.add(defaultValues[i]);
        }
      }
    }
    
    public List defaults(){
      return _defaults;
    }
  }
}
