/*
 * Builds AgentConfig from strings of comma-separated key=value pairs and checks which source wins:
 * a system property over the argument string, and the argument over the settings file named by
 * settings=. It also covers list values that contain commas, the excludes that are always present,
 * a missing settings file, and the defaults for absent or unparsable values.
 */
package shaded.com.parasoft.jtest.instrumentation.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import shaded.com.parasoft.jtest.common.globs.IMatcher;
import shaded.com.parasoft.jtest.common.globs.IMatcher.MatchType;

/**
 * The agent's parameters, read from the agent argument string, jtest.agent.* system properties
 * and a settings file.
 */
public class AgentConfigTest {
    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    @After
    public void clearProperties() {
        // System properties are process-wide, so without this a value set by one test would reach
        // the next.
        System.clearProperty("jtest.agent.port");
        System.clearProperty("jtest.agent.excludes");
    }

    /**
     * Expects keys and values alternating, so the number of arguments must be even; the file is a
     * new temporary properties file.
     */
    private File settings(String... keyValues) throws Exception {
        Properties properties = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            properties.setProperty(keyValues[i], keyValues[i + 1]);
        }
        File file = _temp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        properties.store(out, null);
        out.close();
        return file;
    }

    @Test
    public void systemPropertyBeatsArgumentWhichBeatsSettingsFile() throws Exception {
        File settings = settings("jtest.agent.port", "1111", "jtest.agent.agentServerStartDelay", "77",
            "jtest.agent.autostart", "false", "jtest.agent.runtimeData", "from-settings");
        String args = "settings=" + settings + ",port=2222,runtimeData=from-args";

        AgentConfig config = new AgentConfig(args);
        // The port comes from the argument (2222) over the file (1111). The start delay and
        // autostart, set only in the file, come from it.
        assertEquals(2222, config.getPort());
        assertEquals(77, config.getAgentServerStartDelay());
        assertFalse(config.isAutoStartOn());
        assertEquals(new File("from-args"), config.getRuntimeData());

        System.setProperty("jtest.agent.port", "3333");
        // A system property of 3333 then beats the argument's 2222.
        assertEquals(3333, new AgentConfig(args).getPort());
    }

    @Test
    public void listValueCommasAreRejoinedAndBuiltInExcludesStay() {
        AgentConfig config = new AgentConfig("includes=a/**,b/**,port=5,excludes=a/x/**");
        IMatcher matcher = config.getMatcher();
        assertEquals(MatchType.Include, matcher.match("a/A.class"));
        assertEquals(MatchType.Include, matcher.match("b/B.class"));
        assertEquals(MatchType.Exclude, matcher.match("a/x/X.class"));
        // A class matched by neither list gives None.
        assertEquals(MatchType.None, matcher.match("c/C.class"));
        assertEquals(5, config.getPort());

        System.setProperty("jtest.agent.excludes", "b/**");
        IMatcher everything = new AgentConfig("").getMatcher();
        assertEquals(MatchType.Include, everything.match("c/C.class"));
        assertEquals(MatchType.Exclude, everything.match("b/B.class"));
        assertEquals(MatchType.Exclude, everything.match("java/lang/String.class"));
        assertEquals(MatchType.Exclude, everything.match("shaded/com/parasoft/jtest/runtime/Tracer.class"));
        assertEquals(MatchType.None, new AgentConfig("").getTestMatcher().match("c/CTest.class"));
    }

    @Test
    public void missingSettingsFileIsRejected() {
        try {
            new AgentConfig("settings=" + new File(_temp.getRoot(), "missing.properties"));
            fail("A missing settings file was accepted");
        } catch (RuntimeException expected) {
            // The exception message names the missing file.
            assertTrue(expected.getMessage(), expected.getMessage().contains("missing.properties"));
        }
    }

    @Test
    public void unsetOrUnreadableValuesFallBackToDefaults() {
        AgentConfig config = new AgentConfig(null);
        assertEquals(8050, config.getPort());
        assertTrue(config.isAutoStartOn());
        assertTrue(config.isServerEnabled());
        assertTrue(config.isShutdownHelperOn());
        assertFalse(config.isDebugOn());
        assertEquals(0, config.getAgentServerStartDelay());
        assertNull(config.getRuntimeData());

        // Each malformed entry falls back to its default instead of failing: port=abc keeps 8050,
        // and yes does not turn serverEnabled on.
        AgentConfig odd = new AgentConfig("port=abc,serverEnabled=yes,unknown,=x,debug=");
        assertEquals(8050, odd.getPort());
        assertFalse("only \"true\" is true", odd.isServerEnabled());
        assertFalse(odd.isDebugOn());
    }
}
