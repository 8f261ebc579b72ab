/*
 * Launches each fixture test class under its own runner through AgentRun, reads back the session
 * file the agent wrote into a fresh temporary folder, and checks the sequence of events recorded
 * for the calculator fixture. Only the named test class is given as a test include, so its tests
 * get markers while the calculator's executed lines appear as covered lines between them. Each
 * framework produces its own pattern of hook and test markers.
 */
package shaded.com.parasoft.jtest.instrumentation.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static shaded.com.parasoft.jtest.instrumentation.agent.AgentRun.CALCULATOR;
import static shaded.com.parasoft.jtest.instrumentation.agent.AgentRun.describe;
import static shaded.com.parasoft.jtest.instrumentation.agent.AgentRun.read;
import static shaded.com.parasoft.jtest.instrumentation.agent.AgentRun.sessionFile;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ellelia.jtest.instrumentation.data.runtime.api.IRuntimeEvent;

/**
 * Real JUnit 3, JUnit 4 and TestNG test classes run by their own runners with the agent: their
 * tests are marked in the session file, and the lines they run follow the markers.
 */
public class FrameworkMarkingIT {
    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    /**
     * Each call gets its own runtime data folder, so the session file read back holds only this
     * run's events. The test class itself must show markers but no covered-line events.
     */
    private List<IRuntimeEvent> run(String testClass, String main, String... args) throws Exception {
        File dir = _temp.newFolder();
        AgentRun.start("includes=fixture/**,testIncludes=fixture/" + testClass + ".class,serverEnabled=false,runtimeData=" + dir,
            main, args).finish();
        List<IRuntimeEvent> events = read(sessionFile(dir));
        for (String event : describe(events, "fixture/" + testClass)) {
            assertFalse("test classes are marked, not line-instrumented: " + event, event.startsWith("L"));
        }
        return events;
    }

    @Test
    public void junit3() throws Exception {
        List<IRuntimeEvent> events = run("CalculatorJUnit3", "org.junit.runner.JUnitCore", "fixture.CalculatorJUnit3");
        // JUnit 3 has no class-level hooks: each test is preceded by a BeforeMarker and its setUp
        // lines L17 and L18. testSign reaches L10 then L11.
        assertEquals(Arrays.asList("BeforeMarker", "L17", "L18", "TestBeginMarker fixture.CalculatorJUnit3#testAdd", "L6",
            "BeforeMarker", "L17", "L18", "TestBeginMarker fixture.CalculatorJUnit3#testSign", "L10", "L11"),
            describe(events, CALCULATOR));
    }

    @Test
    public void junit4() throws Exception {
        List<IRuntimeEvent> events = run("CalculatorJUnit4", "org.junit.runner.JUnitCore", "fixture.CalculatorJUnit4");
        // JUnit 4 adds BeforeClassMarker and AfterClassMarker around the per-test markers, each
        // followed by L17 and L18. Here sign runs L10 then L13.
        assertEquals(Arrays.asList("BeforeClassMarker", "L17", "L18", "BeforeMarker", "L17", "L18",
            "TestBeginMarker fixture.CalculatorJUnit4#add", "L6", "BeforeMarker", "L17", "L18",
            "TestBeginMarker fixture.CalculatorJUnit4#sign", "L10", "L13", "AfterClassMarker", "L17", "L18"),
            describe(events, CALCULATOR));
    }

    @Test
    public void testng() throws Exception {
        // The TestNG default listeners are turned off.
        List<IRuntimeEvent> events = run("CalculatorTestNG", "org.testng.TestNG", "-usedefaultlisteners", "false",
            "-testclass", "fixture.CalculatorTestNG");
        // Only the add test appears, between the class-level hooks.
        assertEquals(Arrays.asList("BeforeClassMarker", "L17", "L18", "BeforeMarker", "L17", "L18",
            "TestBeginMarker fixture.CalculatorTestNG#add", "L6", "AfterClassMarker", "L17", "L18"),
            describe(events, CALCULATOR));
    }
}
