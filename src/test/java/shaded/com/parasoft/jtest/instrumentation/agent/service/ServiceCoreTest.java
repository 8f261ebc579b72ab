/*
 * Drives the ServiceCore singleton directly, with autostart and the server disabled, to check the
 * session lifecycle. Covered here are session ids and their .data files, listing and deleting
 * coverage files while a session is active, and how covered lines and test markers are ordered in
 * a session file. Every test leaves no active session and no coverage files behind, so the tests
 * share one core and one temporary folder without interfering.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ellelia.jtest.instrumentation.data.runtime.api.ICoveredLine;
import com.ellelia.jtest.instrumentation.data.runtime.api.IReader;
import com.ellelia.jtest.instrumentation.data.runtime.api.IRuntimeEvent;
import com.ellelia.jtest.instrumentation.data.runtime.api.RuntimeDataFactory;

import shaded.com.parasoft.jtest.instrumentation.agent.AgentConfig;
import shaded.com.parasoft.jtest.instrumentation.agent.service.tools.DeletedResponse;
import shaded.com.parasoft.jtest.runtime.CoverageStorage;

/**
 * The session rules behind the REST service: session ids and file names, the delete codes, and the
 * order of markers and covered lines in a session file.
 */
public class ServiceCoreTest {
    @ClassRule
    public static TemporaryFolder _TEMP = new TemporaryFolder();

    /**
     * One core instance is shared by all tests; removeSessions resets its state after each one.
     */
    private static ServiceCore _core;

    @BeforeClass
    public static void init() {
        ServiceCore.init(new AgentConfig("autostart=false,serverEnabled=false,runtimeData=" + _TEMP.getRoot()));
        _core = ServiceCore.instance();
    }

    @After
    public void removeSessions() {
        // The active session is stopped first because removeAllCoverageFiles skips an active
        // session rather than deleting it.
        if (_core.getStatus().getSessionId() != null) {
            _core.stopSession();
        }
        _core.removeAllCoverageFiles();
    }

    @Test
    public void sessionIdsNameTheirFilesAndCountUpWithinAMinute() throws Exception {
        String first = _core.startSession().getSessionId();
        // Ids are the prefix, eight digits, four digits and a counter that starts at 0, and each
        // session file is named id + ".data".
        assertTrue(first, first.matches("runtime_coverage_\\d{8}_\\d{4}_0"));
        assertTrue(new File(_TEMP.getRoot(), first + ".data").isFile());
        _core.stopSession();
        String second = _core.startSession().getSessionId();
        // The counter is checked only when both sessions share the same prefix up to the counter,
        // for example ..._0 then ..._1. A new minute restarts the name.
        if (second.startsWith(first.substring(0, first.length() - 1))) {
            assertEquals(first.replaceAll("0$", "1"), second);
        }
        // Decoys with the wrong prefix, the wrong extension, or that are a directory must not
        // appear in the coverage list.
        _TEMP.newFile("other.data");
        _TEMP.newFile("runtime_coverage_notes.txt");
        _TEMP.newFolder("runtime_coverage_folder.data");
        assertEquals(new HashSet<Object>(Arrays.asList(first, second)), new HashSet<Object>(_core.getCoverageList().toList()));
        // The session id is the file name without its ".data" extension.
        assertEquals("runtime_coverage_x_0", ServiceCore.getSessionIdFromFile(new File("runtime_coverage_x_0.data"), "runtime_coverage_"));
    }

    @Test
    public void deleteAllRemovesTheFinishedSessionAndSkipsTheActiveOne() {
        String done = _core.startSession().getSessionId();
        _core.stopSession();
        String active = _core.startSession().getSessionId();

        DeletedResponse all = _core.removeAllCoverageFiles();
        assertEquals(Arrays.asList(done), all.getJsonObject().getJSONArray("deleted").toList());
        // The still-active session is reported as skipped with message code 300 instead of being
        // deleted.
        assertSkipped(all, active, 300);

        _core.stopSession();
        // Once stopped, the same session deletes normally with nothing skipped.
        DeletedResponse one = _core.removeCoverageFile(active);
        assertEquals(Arrays.asList(active), one.getJsonObject().getJSONArray("deleted").toList());
        assertEquals(0, one.getSkipped().size());
    }

    @Test
    public void linesBeforeAMarkerComeBeforeItAndEachDumpReportsNewHits() throws Exception {
        String session = _core.startSession().getSessionId();
        // Each index maps to line index + 1: lines[0] is reported as L1, lines[2] as L3, lines[4]
        // as L5.
        boolean[] lines = CoverageStorage.getCoverageArrayImpl(7, 10);
        lines[0] = true;
        _core.startTest("T", "C");
        lines[4] = true;
        // Setting the same entry twice within one test yields a single L5.
        lines[4] = true;
        _core.stopTest();
        // L5 is hit again after stopTest and reported again, so each dump reports the hits since
        // the previous dump. L1, hit before startTest, is written before the begin markers.
        lines[4] = true;
        lines[2] = true;
        _core.stopSession();

        assertEquals(Arrays.asList("L1", "ManualTestBeginMarker", "ManualTestCaseBeginMarker", "L5", "ManualTestCaseEndMarker",
            "TestEndMarker", "L3", "L5"), describe(new File(_TEMP.getRoot(), session + ".data")));
    }

    private static void assertSkipped(DeletedResponse response, String id, int code) {
        assertEquals(1, response.getSkipped().size());
        assertEquals(id, response.getSkipped().get(0).getSessionId());
        assertEquals(code, response.getSkipped().get(0).getMessageCode());
    }

    /**
     * Covered lines are rendered as "L" plus the line number, and any other event as its class's
     * simple name.
     */
    private static List<String> describe(File file) {
        IReader reader = RuntimeDataFactory.createReader(file);
        assertTrue(reader.init());
        List<String> text = new ArrayList<String>();
        for (IRuntimeEvent event = reader.readData(); event != null; event = reader.readData()) {
            text.add(event instanceof ICoveredLine ? "L" + ((ICoveredLine) event).getLine() : event.getClass().getSimpleName());
        }
        reader.finish();
        return text;
    }
}
