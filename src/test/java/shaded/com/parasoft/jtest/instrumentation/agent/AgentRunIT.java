/*
 * Runs fixture.App in a child JVM through AgentRun and drives it with commands, waiting for each
 * one's output. It then checks the session files the agent writes and the answers of its HTTP
 * service. Each test uses a free port and a fresh data folder, with includes limited to the
 * calculator fixture. Where the service is used, finish runs in finally so a failed assertion
 * still stops the JVM. Lines and markers are compared as the strings AgentRun.describe makes.
 */
package shaded.com.parasoft.jtest.instrumentation.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static shaded.com.parasoft.jtest.instrumentation.agent.AgentRun.CALCULATOR;
import static shaded.com.parasoft.jtest.instrumentation.agent.AgentRun.describe;
import static shaded.com.parasoft.jtest.instrumentation.agent.AgentRun.http;
import static shaded.com.parasoft.jtest.instrumentation.agent.AgentRun.read;
import static shaded.com.parasoft.jtest.instrumentation.agent.AgentRun.sessionFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent loaded by a JVM running fixture.App: line coverage, session files, the REST service,
 * its errors, its parameters, and attaching to a running JVM.
 */
public class AgentRunIT {
    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    private String args(File dir, int port, String more) {
        // more is appended as it is, so it must begin with a comma, as in ",autostart=false".
        return "includes=" + CALCULATOR + "*,runtimeData=" + dir + ",port=" + port + more;
    }

    @Test
    public void writesTheExecutedLinesOfIncludedClassesWhenTheProgramEnds() throws Exception {
        File dir = _temp.newFolder();
        AgentRun run = AgentRun.start(args(dir, AgentRun.freePort(), ""), "fixture.App");
        run.await("ready");
        run.send("sign");
        run.await("sign -1");
        run.finish();

        File file = sessionFile(dir);
        // The name is runtime_coverage_, eight digits, an underscore, four digits and _0.data.
        assertTrue(file.getName(), file.getName().matches("runtime_coverage_\\d{8}_\\d{4}_0\\.data"));
        List<String> lines = describe(read(file), CALCULATOR);
        assertEquals(Arrays.asList("L10", "L11"), lines);
        assertEquals("fixture.App is not included", Arrays.asList(), describe(read(file), "fixture/App"));
    }

    @Test
    public void restServiceMarksManualTestsAndServesTheSessionFile() throws Exception {
        File dir = _temp.newFolder();
        int port = AgentRun.freePort();
        AgentRun run = AgentRun.start(args(dir, port, ""), "fixture.App");
        try {
            run.await("ready");
            // The id of the session opened by autostart is read from /status and reused in the
            // expected answers.
            String session = body(http("GET", port, "/status", null)).getString("session");
            assertEquals("200 {\"test\":\"T1\",\"session\":\"" + session + "\",\"testCase\":null}",
                http("GET", port, "/test/start/T1", null));
            run.send("add");
            run.await("add");
            assertEquals(200, code(http("GET", port, "/test/stop", null)));
            // POST takes the test and test case ids as JSON. In the marker list the case is closed
            // before the test.
            assertEquals("T2", body(http("POST", port, "/test/start", "{\"test\":\"T2\",\"testCase\":\"C2\"}")).getString("test"));
            run.send("sign");
            run.await("sign");
            assertEquals(200, code(http("POST", port, "/test/stop", null)));
            // The test id can also be passed as the id query parameter.
            assertEquals("T3", body(http("GET", port, "/test/start?id=T3", null)).getString("test"));
            assertEquals(200, code(http("GET", port, "/test/stop", null)));

            assertEquals("200 [\"" + session + "\"]", http("GET", port, "/coverage", null));
            // Each test is framed by a manual begin marker and a test end marker, with the lines
            // run in between; T3 ran no calculator code, so it has none.
            List<String> marked = Arrays.asList("ManualTestBeginMarker T1", "L6", "TestEndMarker T1", "ManualTestBeginMarker T2",
                "ManualTestCaseBeginMarker C2", "L10", "L11", "ManualTestCaseEndMarker C2", "TestEndMarker T2",
                "ManualTestBeginMarker T3", "TestEndMarker T3");
            assertEquals(marked, describe(read(sessionFile(dir)), CALCULATOR));
            run.send("add");
            run.await("add");
            java.net.HttpURLConnection download = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + port + "/coverage/" + session).openConnection();
            assertEquals(200, download.getResponseCode());
            assertTrue(download.getHeaderField("Content-Disposition"),
                download.getHeaderField("Content-Disposition").startsWith("attachment; filename=" + session + ".data"));
            File downloaded = _temp.newFile(session + ".data");
            Files.copy(download.getInputStream(), downloaded.toPath(), StandardCopyOption.REPLACE_EXISTING);
            List<String> withLastAdd = new ArrayList<String>(marked);
            withLastAdd.add("L6");
            assertEquals("the lines run before the download", withLastAdd, describe(read(downloaded), CALCULATOR));

            assertEquals(200, code(http("POST", port, "/session/stop", "{}")));
            // A stopped session can be deleted, which removes its file. A running one is listed
            // under skipped with message code 300.
            assertEquals("200 {\"deleted\":[\"" + session + "\"],\"skipped\":[]}", http("DELETE", port, "/coverage/" + session, null));
            assertEquals(0, dir.listFiles().length);
            String next = body(http("POST", port, "/session/start", "{}")).getString("session");
            assertEquals("200 {\"deleted\":[],\"skipped\":[{\"reason\":\"Session is not finished yet\",\"messageCode\":300,\"id\":\""
                + next + "\"}]}", http("DELETE", port, "/coverage", null));
        } finally {
            run.finish();
        }
    }

    @Test
    public void errorsComeBackAsJsonWithTheirCodes() throws Exception {
        int port = AgentRun.freePort();
        AgentRun run = AgentRun.start(args(_temp.newFolder(), port, ""), "fixture.App");
        try {
            run.await("ready");
            String session = body(http("GET", port, "/status", null)).getString("session");
            // Each call that is invalid in the current state must return the asserted HTTP status
            // and message code, for example 400 with 150 for /session/start while a session runs.
            assertError(400, 150, http("GET", port, "/session/start", null));
            assertError(404, 250, http("GET", port, "/test/stop", null));
            assertError(400, 100, http("GET", port, "/test/start", null));
            assertError(400, 100, http("GET", port, "/test/pause/T", null));
            assertError(400, 100, http("GET", port, "/session/pause", null));
            assertError(404, 400, http("GET", port, "/coverage/unknown", null));
            // DELETE answers report failures under skipped, so the code comes from its first
            // entry: 350 for an unknown id, 301 for the running session.
            assertEquals(350, deleteCode(http("DELETE", port, "/coverage/unknown", null), 404));
            assertEquals(301, deleteCode(http("DELETE", port, "/coverage/" + session, null), 400));
            assertEquals(200, code(http("GET", port, "/session/stop", null)));
            // Once the session has stopped, stopping it again, stopping a test or starting one
            // each give 404 with their own code.
            assertError(404, 200, http("GET", port, "/session/stop", null));
            assertError(404, 201, http("GET", port, "/test/stop", null));
            assertError(404, 202, http("GET", port, "/test/start/T", null));
            assertError(404, 700, http("GET", port, "/unknown", null));
        } finally {
            run.finish();
        }
    }

    @Test
    public void withoutAutostartNothingIsCollectedUntilTheSessionStarts() throws Exception {
        File dir = _temp.newFolder();
        int port = AgentRun.freePort();
        AgentRun run = AgentRun.start(args(dir, port, ",autostart=false"), "fixture.App");
        run.await("ready");
        run.send("add");
        run.await("add");
        assertEquals("200 []", http("GET", port, "/coverage", null));
        assertEquals(JSONObject.NULL, body(http("GET", port, "/status", null)).get("session"));
        assertEquals(200, code(http("GET", port, "/session/start", null)));
        run.send("sign");
        run.await("sign");
        run.finish();
        assertEquals(Arrays.asList("L10", "L11"), describe(read(sessionFile(dir)), CALCULATOR));
    }

    @Test
    public void withTheServerDisabledNoPortOpensButCoverageIsWrittenEveryTenSeconds() throws Exception {
        File dir = _temp.newFolder();
        int port = AgentRun.freePort();
        AgentRun run = AgentRun.start(args(dir, port, ",serverEnabled=false"), "fixture.App");
        run.await("ready");
        run.send("add");
        run.await("add");
        assertRefused(port);
        long end = System.currentTimeMillis() + 15000;
        while (describe(read(sessionFile(dir)), CALCULATOR).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        assertEquals("written while the program runs", Arrays.asList("L6"), describe(read(sessionFile(dir)), CALCULATOR));
        run.send("sign");
        run.finish();
        assertEquals(Arrays.asList("L6", "L10", "L11"), describe(read(sessionFile(dir)), CALCULATOR));
    }

    @Test
    public void theServerStartsAfterTheConfiguredDelay() throws Exception {
        int port = AgentRun.freePort();
        AgentRun run = AgentRun.start(args(_temp.newFolder(), port, ",agentServerStartDelay=4000"), "fixture.App");
        try {
            run.await("ready");
            // With a 4000 ms delay nothing listens right after ready; the port opens only after
            // the agent prints its start message.
            assertRefused(port);
            run.await("Jtest: > Starting service.");
            String status = null;
            // The service may need a moment after the message, so /status is retried up to 50
            // times, 100 ms apart.
            for (int i = 0; i < 50 && status == null; i++) {
                try {
                    status = http("GET", port, "/status", null);
                } catch (IOException notYet) {
                    Thread.sleep(100);
                }
            }
            assertEquals(200, code(status));
        } finally {
            run.finish();
        }
    }

    @Test
    public void debugPrintsTheAgentsDecisions() throws Exception {
        AgentRun run = AgentRun.start(args(_temp.newFolder(), AgentRun.freePort(), ",debug=true"), "fixture.App");
        run.await("ready");
        run.send("add");
        String output = run.finish();
        assertTrue(output, output.contains("Instrumenting class: fixture/Calculator.class"));
        assertTrue(output, output.contains("Not instrumenting: fixture/App"));
    }

    @Test
    public void attachingToARunningJvmInstrumentsTheClassesLoadedAfterIt() throws Exception {
        File dir = _temp.newFolder();
        AgentRun run = AgentRun.start(null, "fixture.App");
        // The child starts without the agent and prints its process id after "pid ", which attach
        // needs.
        String pid = run.await("pid ").substring(4);
        run.await("ready");
        // The attach API is called through reflection, so only the running JDK has to provide it.
        Class<?> vmClass = Class.forName("com.sun.tools.attach.VirtualMachine");
        Object vm = vmClass.getMethod("attach", String.class).invoke(null, pid);
        vmClass.getMethod("loadAgent", String.class, String.class).invoke(vm, System.getProperty("agent.jar"),
            "includes=fixture/**,serverEnabled=false,runtimeData=" + dir);
        vmClass.getMethod("detach").invoke(vm);
        run.send("load");
        run.await("load 42");
        run.finish();
        List<com.ellelia.jtest.instrumentation.data.runtime.api.IRuntimeEvent> events = read(sessionFile(dir));
        // Only App$Later, loaded by the load command after attaching, has covered lines.
        assertEquals(Arrays.asList("L29", "L31"), describe(events, "fixture/App$Later"));
        assertEquals("App was loaded before the agent", Arrays.asList(), describe(events, "fixture/App"));
    }

    private static JSONObject body(String response) {
        // AgentRun.http returns the status, a space and the body, so the JSON starts after the
        // first space.
        return new JSONObject(response.substring(response.indexOf(' ') + 1));
    }

    private static int code(String response) {
        return Integer.parseInt(response.substring(0, response.indexOf(' ')));
    }

    private static void assertError(int status, int messageCode, String response) {
        assertEquals(response, status, code(response));
        JSONObject error = body(response);
        assertEquals(response, messageCode, error.getInt("messageCode"));
        // Every error body carries a message as well as the message code.
        assertFalse(response, error.isNull("message"));
    }

    private static int deleteCode(String response, int status) {
        assertEquals(response, status, code(response));
        return body(response).getJSONArray("skipped").getJSONObject(0).getInt("messageCode");
    }

    private static void assertRefused(int port) {
        try {
            // Any IOException counts as nothing listening; any answer at all fails the test.
            http("GET", port, "/status", null);
            fail("The port is open");
        } catch (IOException expected) {
            // nothing listens
        }
    }
}
