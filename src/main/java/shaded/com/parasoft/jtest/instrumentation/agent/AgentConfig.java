/*
 * Builds the coverage agent's settings once, from the agent argument string, an optional
 * properties file and JVM system properties. The constructor first parses the argument string into
 * a name-to-value map, then loads the file named by the settings argument. It then resolves each
 * parameter through four typed getters that share one lookup order: system property, then agent
 * argument, then settings file, then the parameter's default. Debug is resolved first because its
 * value decides whether the later lookups print trace lines. The resolved include and exclude
 * lists are finally turned into the two path matchers that Transformer consults.
 */
package shaded.com.parasoft.jtest.instrumentation.agent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import shaded.com.parasoft.jtest.common.globs.AntPathMatcherHelper;
import shaded.com.parasoft.jtest.common.globs.IMatcher;
import shaded.com.parasoft.jtest.execution.runtime.api.IAgentConsts;

public class AgentConfig{

  /**
   * Null when no source sets the parameter, because getFileParam applies no default.
   */
  private final File _metadata;
  private final File _runtimeData;
  private final List<String> _includes;
  private final List<String> _excludes;
  private final List<String> _testIncludes;
  private final List<String> _testExcludes;
  /**
   * _matcher selects classes for coverage instrumentation and _testMatcher selects classes for
   * test instrumentation; Transformer tries the test matcher first.
   */
  private final IMatcher _matcher;
  private final IMatcher _testMatcher;
  /**
   * Never null once constructed: getIntegerParam returns either a parsed value or the parameter's
   * Integer default (8050 for the port, 0 for the start delay).
   */
  private final Integer _port;
  private final boolean _debugOn;
  private final boolean _autostart;
  private final boolean _serverEnabled;
  private final boolean _useShutdownHelper;
  private final Integer _agentServerStartDelay;
  public File getMetadata() {
    return _metadata;
  }

  public File getRuntimeData() {
    return _runtimeData;
  }

  public int getPort() {
    return _port.intValue();
  }

  public IMatcher getMatcher() {
    return _matcher;
  }

  public IMatcher getTestMatcher() {
    return _testMatcher;
  }

  public boolean isDebugOn() {
    return _debugOn;
  }

  public boolean isAutoStartOn() {
    return _autostart;
  }

  public boolean isServerEnabled() {
    return _serverEnabled;
  }

  public boolean isShutdownHelperOn(){
    return _useShutdownHelper;
  }

  public int getAgentServerStartDelay(){
    return _agentServerStartDelay.intValue();
  }

  public AgentConfig(String agentArgs) {
    System.out.println("Initializing Parasoft Jtest Coverage Agent");
    // A null argument string is replaced by an empty one so that readArgs can still split it.
    if(agentArgs == null){
      System.err.println(Agent.CMD_PROMPT + "No argument has been set.");
      agentArgs = "";
    }
    Map<String, String> args = readArgs(agentArgs);
    // The settings path is taken only from the agent arguments, not from a system property;
    // without it readSettings returns an empty Properties.
    Properties settings = readSettings(args.get(IAgentConsts.SETTINGS_PARAM.name()));
    // Debug is resolved with tracing off because its own value is not known yet; every later
    // getter receives _debugOn.
    _debugOn = getBooleanParam(IAgentConsts.DEBUG, args, settings, false);
    _metadata = getFileParam(IAgentConsts.METADATA_PARAM, args, settings, _debugOn);
    _runtimeData = getFileParam(IAgentConsts.RUNTIME_DATA_PARAM, args, settings, _debugOn);
    _includes = getListParam(IAgentConsts.INCLUDES_PARAM, null,args, settings, _debugOn);
    // Excludes always begin with the built-in patterns, whatever the user supplies; includes and
    // the test lists get no built-ins.
    _excludes = getListParam(IAgentConsts.EXCLUDES_PARAM, _BUILTIN_EXCLUDE, args, settings, _debugOn);
    _testIncludes = getListParam(IAgentConsts.TEST_INCLUDES_PARAM, null,args, settings, _debugOn);
    _testExcludes = getListParam(IAgentConsts.TEST_EXCLUDES_PARAM, null,args, settings, _debugOn);
    _port = getIntegerParam(IAgentConsts.PORT, args, settings, _debugOn);
    _autostart = getBooleanParam(IAgentConsts.AUTOSTART, args, settings, _debugOn);
    _serverEnabled = getBooleanParam(IAgentConsts.SERVER_ENABLED, args, settings, _debugOn);
    _useShutdownHelper = getBooleanParam(IAgentConsts.SHUTDOWN_HELPER, args, settings, _debugOn);
    _agentServerStartDelay = getIntegerParam(IAgentConsts.AGENT_SERVER_START_DELAY, args, settings, _debugOn);
    // The matchers are built last because they need the finished lists.
    _matcher = AntPathMatcherHelper.instance(_includes, _excludes);
    _testMatcher = AntPathMatcherHelper.instance(_testIncludes, _testExcludes);
  }

  private void printDebug(String message, boolean isDebug) {
    if (isDebug) {
      System.out.println(Agent.CMD_PROMPT + message);
    }
  }

  /**
   * Reads agent arguments specified in command line.
   * 
   * @param agentArgs agent arguments string
   * @return map of argument names to their values
   */
  private static Map<String, String> readArgs(String agentArgs) {
    Map<String, String> args = new HashMap<String, String>();
    String[] argsArray = agentArgs.split(IAgentConsts.ARG_SEPARATOR);
    // Holds the key of the last accepted argument so that a value split at its commas can be
    // rejoined. It is cleared on every piece containing "=" and stays null after a rejected piece,
    // so a bare piece that follows is reported as unknown.
    String sLastKey = null;
    for (int i = 0; i < argsArray.length; i++) {
      String sArg = argsArray[i];
      int equalsIndex = sArg.indexOf(IAgentConsts.ARG_EQUALS);
      if (equalsIndex < 0 && sLastKey != null) {
        // a piece without "=" belongs to the previous argument's value,
        // which contained the separator; join it back
        String sValue = args.get(sLastKey);
        // The appended piece is not trimmed, unlike keys and values below, so spaces after a comma
        // stay in the value.
        sValue += IAgentConsts.ARG_SEPARATOR + sArg;
        args.put(sLastKey, sValue);
      } else {
        sLastKey = null;
        // An index of 0 means the piece starts with "=" and has no key, which is reported as
        // unknown rather than as a missing value.
        if(equalsIndex <= 0){
          System.err.println("Jtest: > Unknown argument: " + sArg);
        } else {
          String argKey = sArg.substring(0, equalsIndex).trim();
          if(equalsIndex == sArg.length() - 1 ||  argKey.length() == 0){
            System.err.println("Jtest: > No value for argument : " + sArg);
          } else {
            String argValue = sArg.substring(equalsIndex + 1).trim();
            if(argValue.length() == 0){
              System.err.println(String.format("Jtest: > Parameter \"%s\" has no value.", argKey));
            } else {
              // A repeated key overwrites the earlier value, so the last occurrence wins.
              args.put(argKey, argValue);
              sLastKey = argKey;
            }
          }
        }
      }
    }
    return args;
  }
  
  /**
   * A missing path or a directory throws a RuntimeException out of the constructor. A read error
   * while loading is only printed, and the properties loaded up to that point are returned.
   */
  private static Properties readSettings(String settingsFilePath) {
    Properties settings = new Properties();
    if (settingsFilePath == null) {
      return settings;
    }
    File settingsFile = new File(settingsFilePath);
    if(!settingsFile.exists()){
      String sErrorMessage = "Agent settings file does not exist: " + settingsFile.getPath();
      throw new RuntimeException(sErrorMessage);
    }
    if (settingsFile.isDirectory()){
      String sErrorMessage = "Value of 'settings' option should point to file but points incorrectly to directory: " + settingsFile.getPath();
      throw new RuntimeException(sErrorMessage);
    }
    InputStream settingsFileInput = null;
    try {
      settingsFileInput = new FileInputStream(new File(settingsFilePath));
      settings.load(settingsFileInput);
    } catch (IOException ioe) {
      System.err.println(ioe.getMessage());
      ioe.printStackTrace();
    } finally {
      if (settingsFileInput != null) {
        try {
          settingsFileInput.close();
        } catch (IOException ioe) {
          System.err.println(ioe.getMessage());
          ioe.printStackTrace();
        }
      }
    }
    return settings;
  }

  /**
   * Resolves a path parameter in the shared order and wraps the string in a File without checking
   * that it exists.
   */
  private File getFileParam(IAgentConsts.AgentParam param, Map<String, String> args, Properties settings,
      boolean debug) {
    String value = System.getProperty(param.property());
    if (value == null) {
      value = args.get(param.name());
      if (value == null) {
        // Settings-file entries use the prefixed property name, the same key as the system
        // property (for example jtest.agent.metadata), while agent arguments use the bare name.
        value = (String) settings.get(param.property());
      }
    }
    if(value == null){
      printDebug(Agent.CMD_PROMPT + String.format("Parameter \"%s\" has not been set.", param.name()), debug);
      return null;
    } else {
      printDebug(Agent.CMD_PROMPT + String.format("Agent parameter: %1$s=%2$s", param.name(),
          value), debug);
    }
    return new File(value);
  }

  /**
   * System-property and settings-file values are split on PROPERTY_SEPARATOR and argument values
   * on ARG_SEPARATOR. Both are "," here, so a list is written as comma-separated patterns in every
   * source, and the pieces are not trimmed.
   */
  private List<String> getListParam(IAgentConsts.AgentListParam param, String[] aBuiltIn, Map<String, String> args,
      Properties settings, boolean debug) {
    String value = System.getProperty(param.property());

    String[] values = new String[0];
    if (value == null) {
      value = args.get(param.name());
      if (value == null) {
        value = (String) settings.get(param.property());
        if (value == null) {
          printDebug(Agent.CMD_PROMPT + String.format("Parameter \"%s\" has not been set.", param.name()), debug);
          // When no source sets the list, the parameter's defaults are used: {"**"} for includes
          // and an empty list for the other three.
          List<String> defaults = param.defaults();
          if (defaults != null) {
            values = defaults.toArray(new String[defaults.size()]);
          }
        } else {
          values = value.split(IAgentConsts.PROPERTY_SEPARATOR);
        }
      } else {
        values = value.split(IAgentConsts.ARG_SEPARATOR);
      }
    } else {
      values = value.split(IAgentConsts.PROPERTY_SEPARATOR);
    }
    List<String> paramList = new ArrayList<String>();
    if (aBuiltIn != null && aBuiltIn.length > 0) {
      paramList.addAll(Arrays.asList(aBuiltIn));
    }
    paramList.addAll(Arrays.asList(values));
    printDebug(Agent.CMD_PROMPT + String.format("Agent parameter: %1$s=%2$s", param.name(),
        paramList), debug);
    return paramList;
  }

  /**
   * Example: port=abc makes parseInt throw, so a message is printed and 8050 is returned; with
   * port unset, 8050 is returned without parsing.
   */
  private Integer getIntegerParam(IAgentConsts.AgentParam param, Map<String, String> args, Properties settings,
      boolean debug) {
    String value = System.getProperty(param.property());
    if (value == null) {
      value = args.get(param.name());
      if (value == null) {
        value = (String) settings.get(param.property());
      }
    }
    
    if(value == null){
      printDebug(Agent.CMD_PROMPT + String.format("Parameter \"%s\" has not been set.", param.name()), debug);
      return (Integer) param.defaults();
    }
    
    try {
      printDebug(Agent.CMD_PROMPT + String.format("Agent parameter: %1$s=%2$s", param.name(),
          value), debug);
      // parseInt accepts a leading sign, so a negative port or delay is passed on unchanged.
      return Integer.parseInt(value);
    } catch (NumberFormatException nfe) {
      System.out.println(String.format(Agent.CMD_PROMPT + "Parameter \"%1$s\" has incorrect value: %2$s", param.name(), value));
      return (Integer) param.defaults();
    }
  }

  private boolean getBooleanParam(IAgentConsts.AgentParam param, Map<String, String> args, Properties settings,
      boolean debug) {
    String value = System.getProperty(param.property());
    if (value == null) {
      value = args.get(param.name());
      if (value == null) {
        value = (String) settings.get(param.property());
      }
    }
    if(value == null){
      printDebug(Agent.CMD_PROMPT + String.format("Parameter \"%s\" has not been set.", param.name()), debug);
      return ((Boolean) param.defaults()).booleanValue();
    } else {
      printDebug(Agent.CMD_PROMPT + String.format("Agent parameter: %1$s=%2$s", param.name(), value), debug);
    }
    // Only a case-insensitive "true" yields true. Any other text, such as "yes" or "1", yields
    // false, even for parameters whose default is true, such as autostart.
    return "true".equalsIgnoreCase(value);
  }

  /**
   * Static, so it is initialized before any constructor uses it even though it is declared last.
   * The patterns are slash-separated, the same form as the paths Transformer builds from class
   * names.
   */
  private static final String[] _BUILTIN_EXCLUDE = new String[] { "java/**", "javax/**", "sun/**",
    "com/ellelia/jtest/instrumentation/data/runtime/api/*", "shaded/com/parasoft/jtest/runtime/*" };
}
