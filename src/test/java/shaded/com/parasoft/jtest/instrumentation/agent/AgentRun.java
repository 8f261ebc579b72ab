/*
 * Starts a separate JVM running a given main class, either with the jar named by the agent.jar
 * system property loaded through -javaagent or with no agent at all. The child is driven through
 * its standard input, and its combined output is read. Tests call start, then await lines or send
 * commands, and must end with finish. finish closes the input, collects the rest of the output and
 * fails if the program runs past 60 seconds. Static helpers pick a free port, send HTTP requests,
 * and turn a session file into short strings for comparison.
 */
package shaded.com.parasoft.jtest.instrumentation.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.ellelia.jtest.instrumentation.data.runtime.api.ICoveredLine;
import com.ellelia.jtest.instrumentation.data.runtime.api.IReader;
import com.ellelia.jtest.instrumentation.data.runtime.api.IRuntimeEvent;
import com.ellelia.jtest.instrumentation.data.runtime.api.RuntimeDataFactory;

/**
 * A JVM started with the built agent jar, for the tests that run the agent as a program loads it.
 */
final class AgentRun {
    /**
     * Internal name of the fixture class; its hashCode is the class id that describe matches in
     * covered-line events.
     */
    static final String CALCULATOR = "fixture/Calculator";

    private final Process _process;
    private final BufferedReader _out;
    /**
     * Every output line read so far, kept for failure messages and returned by finish.
     */
    private final List<String> _lines = new ArrayList<String>();

    private AgentRun(Process process) {
        _process = process;
        _out = new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    /** Starts main with the agent given agentArgs; null agentArgs starts it without the agent. */
    static AgentRun start(String agentArgs, String main, String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        if (agentArgs != null) {
            command.add("-javaagent:" + System.getProperty("agent.jar") + "=" + agentArgs);
        }
        command.add("-cp");
        // The test classes' location, plus the locations of the JUnit, Hamcrest, TestNG and
        // JCommander classes.
        command.add(classpath());
        command.add(main);
        Collections.addAll(command, args);
        // Standard error is merged into the output, so await and finish see both streams in one
        // order.
        return new AgentRun(new ProcessBuilder(command).redirectErrorStream(true).start());
    }

    private static String classpath() throws Exception {
        StringBuilder cp = new StringBuilder(location(AgentRun.class));
        for (String name : new String[] { "junit.framework.TestCase", "org.hamcrest.Matcher", "org.testng.TestNG",
            "com.beust.jcommander.JCommander" }) {
            cp.append(File.pathSeparator).append(location(Class.forName(name)));
        }
        return cp.toString();
    }

    private static String location(Class<?> clazz) throws Exception {
        // The URL goes through a URI so that escaped characters such as spaces become a plain
        // path.
        return new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    /** Reads the output up to the first line that starts with the prefix and returns that line. */
    String await(String prefix) throws IOException {
        // Blocks until a matching line arrives; earlier lines are kept in _lines. End of output
        // without a match fails and lists everything read.
        for (String line = _out.readLine(); line != null; line = _out.readLine()) {
            _lines.add(line);
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("No line starting with '" + prefix + "' in: " + _lines);
    }

    void send(String command) throws IOException {
        OutputStream in = _process.getOutputStream();
        in.write((command + "\n").getBytes("UTF-8"));
        in.flush();
    }

    /** Ends the input, waits up to 60 s for the program to end (else ends it and fails) and returns all it printed. */
    String finish() throws Exception {
        // Closing the input gives the child end of input on its standard input.
        _process.getOutputStream().close();
        // The output is drained on a separate thread while waiting, so a child blocked on a full
        // output pipe cannot stall waitFor.
        Thread reader = new Thread() {
            @Override
            public void run() {
                try {
                    for (String line = _out.readLine(); line != null; line = _out.readLine()) {
                        _lines.add(line);
                    }
                } catch (IOException closed) {
                    // the program was ended
                }
            }
        };
        reader.start();
        boolean ended = _process.waitFor(60, TimeUnit.SECONDS);
        if (!ended) {
            // A child still running after 60 seconds is killed and waited for, which also ends the
            // reader thread's stream.
            _process.destroyForcibly().waitFor();
        }
        // Joining before the assertion makes sure _lines holds all output for the message and the
        // returned text.
        reader.join();
        assertTrue("The program did not end: " + _lines, ended);
        return _lines.toString();
    }

    static int freePort() throws IOException {
        // Port 0 lets the system choose a free port, which is closed again so the child can bind
        // it.
        ServerSocket socket = new ServerSocket(0);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    /** Sends a request and returns the status code, a space and the body. */
    static String http(String method, int port, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            Writer writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            writer.write(json);
            writer.close();
        }
        int code = connection.getResponseCode();
        // For status 400 and above the body comes from the error stream, which may be null.
        InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        StringBuilder text = new StringBuilder();
        if (body != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(body, "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Lines are joined without separators, so a multi-line body comes back on one
                // line.
                text.append(line);
            }
            reader.close();
        }
        return code + " " + text;
    }

    /** The one session file in the folder. */
    static File sessionFile(File dir) {
        File[] files = dir.listFiles();
        // A null listing counts as zero files, so the assertion fails before files[0] is reached.
        assertEquals("session files in " + dir, 1, files == null ? 0 : files.length);
        return files[0];
    }

    static List<IRuntimeEvent> read(File dataFile) {
        IReader reader = RuntimeDataFactory.createReader(dataFile);
        assertTrue(reader.init());
        List<IRuntimeEvent> events = new ArrayList<IRuntimeEvent>();
        for (IRuntimeEvent event = reader.readData(); event != null; event = reader.readData()) {
            events.add(event);
        }
        reader.finish();
        return events;
    }

    /** The events as text: covered lines of the class as "L<line>", markers by their type and id. */
    static List<String> describe(List<IRuntimeEvent> events, String internalName) {
        List<String> text = new ArrayList<String>();
        for (IRuntimeEvent event : events) {
            if (event instanceof ICoveredLine) {
                ICoveredLine line = (ICoveredLine) event;
                // Covered lines of other classes are dropped; for example only ids equal to
                // "fixture/Calculator".hashCode() are kept for CALCULATOR.
                if (line.getClassId() == internalName.hashCode()) {
                    text.add("L" + line.getLine());
                }
            } else {
                // A marker becomes its simple class name plus an id, as in "ManualTestBeginMarker
                // T1".
                text.add(event.getClass().getSimpleName() + id(event));
            }
        }
        return text;
    }

    private static String id(IRuntimeEvent event) {
        // Tries getTestId, then getTestCaseId, through reflection; an event with neither getter
        // gets an empty suffix.
        for (String getter : new String[] { "getTestId", "getTestCaseId" }) {
            try {
                return " " + event.getClass().getMethod(getter).invoke(event);
            } catch (ReflectiveOperationException e) {
                // the next getter
            }
        }
        return "";
    }
}
