/*
 * Holds the agent's single service state, which is the current coverage session and the test and
 * test case running in it, and manages session data files in one storage directory. init must run
 * first: it builds the instance, creates the directory and either starts a session at once or
 * calls makeTracerDaemon with false. Starting a session points the tracer's output at a new
 * uniquely named .data file; tests are begun and ended on the tracer inside that session, flushing
 * coverage each time. Listing, fetching and deleting work on the files found in the directory, and
 * deleting never removes the active session's file.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;

import shaded.com.parasoft.jtest.common.util.FileUtil;
import shaded.com.parasoft.jtest.execution.runtime.api.IRuntimeConsts;
import shaded.com.parasoft.jtest.instrumentation.agent.AgentConfig;
import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.CannotGetCoverageSessionNotFound;
import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.CannotStartTestSessionNotStarted;
import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.CannotStopSessionNotStarted;
import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.CannotStopTestSessionNotStarted;
import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.IncorrectRequest;
import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.NoTestIsStarted;
import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.SessionIsAlreadyStarted;
import shaded.com.parasoft.jtest.instrumentation.agent.service.tools.DeletedResponse;
import shaded.com.parasoft.jtest.instrumentation.agent.service.tools.StatusResponse;
import shaded.com.parasoft.jtest.runtime.Tracer;
import shaded.com.parasoft.jtest.runtime.TracerUtil;

public class ServiceCore {

    private static final String _UNDERSCORE = "_"; //$NON-NLS-1$

    private static final String _DEFAULT_RUNTIME_PREFIX = "runtime_coverage_"; //$NON-NLS-1$

    /**
     * Set by init and read through instance; each call to init replaces it.
     */
    static ServiceCore _INSTANCE = null;

    private static final String _SESSION_DATA_EXTENSION = ".data"; //$NON-NLS-1$

    /**
     * Minute-resolution timestamp used in session ids; two sessions started in the same minute are
     * told apart by the counter in generateSessionId.
     */
    private static final DateFormat _SESSION_TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmm"); //$NON-NLS-1$

    private final String _runtimePrefix;

    private final File _runtimeStorageDir;

    private ServiceCore(String runtimeDataPrefix, File runtimeStorageDir) {
        _runtimePrefix = runtimeDataPrefix;
        _runtimeStorageDir = runtimeStorageDir;
    }

    /**
     * With auto-start on, a session begins immediately, so coverage is recorded before any start
     * request arrives.
     */
    public synchronized static void init(AgentConfig config) {
        _INSTANCE = new ServiceCore(getRuntimePrefix(config), getRuntimeDataStorageDir(config));
        // A session started later by request writes into this directory, so it must exist.
        _INSTANCE._runtimeStorageDir.mkdirs();

        if (config.isAutoStartOn()) {
            _INSTANCE.startSession();
        } else {
            TracerUtil.makeTracerDaemon(false);
        }
    }

    /**
     * These three ids are the whole mutable state, written together only through updateStatus; a
     * null session id means no session is running.
     */
    private String _sTestCaseId = null;

    private String _sTestId = null;

    private String _sSessionId = null;

    /**
     * Requires a running session and a test id, while the test case id is optional; the test is
     * begun before its case, coverage is flushed, and the returned status carries the new ids.
     */
    synchronized StatusResponse startTest(String testId,
                                          String testCaseId) throws IncorrectRequest,
            CannotStartTestSessionNotStarted {
        if (_sSessionId == null)
            throw new CannotStartTestSessionNotStarted();

        if (testId == null)
            throw new IncorrectRequest("No test id"); //$NON-NLS-1$

        Tracer.beginManualTest(testId);
        if (testCaseId != null) {
            Tracer.beginManualTestCase(testCaseId);
        }
        serializeCoverage();

        return updateStatus(_sSessionId, testId, testCaseId);
    }

    /**
     * Ends the open test case before the test itself, then flushes coverage and clears both test
     * ids while keeping the session.
     */
    synchronized StatusResponse stopTest() throws CannotStopTestSessionNotStarted {
        if (_sSessionId == null)
            throw new CannotStopTestSessionNotStarted();

        if (_sTestId == null) {
            throw new NoTestIsStarted();
        }

        if (_sTestCaseId != null) {
            Tracer.endManualTestCase(_sTestCaseId);
        }
        Tracer.endTest(_sTestId);
        serializeCoverage();
        return updateStatus(_sSessionId, null, null);
    }

    /**
     * Picks a fresh id, sets the data-output system property to that file's absolute path and
     * redirects the tracer daemon's output to the same file; the test ids start out null.
     */
    synchronized StatusResponse startSession() throws SessionIsAlreadyStarted {
        if (_sSessionId != null) {
            throw new SessionIsAlreadyStarted();
        }
        String sessionId = generateSessionId();
        File runtimeData = new File(_runtimeStorageDir, sessionId + _SESSION_DATA_EXTENSION);
        System.setProperty(IRuntimeConsts.DATA_OUT_KEY, runtimeData.getAbsolutePath());
        TracerUtil.getTracerDaemon().changeOutput(runtimeData);
        return updateStatus(sessionId, null, null);
    }

    /**
     * A test still running is ended the same way stopTest ends it, with a flush, before output is
     * detached by passing null and the whole state is cleared.
     */
    synchronized StatusResponse stopSession() throws CannotStopSessionNotStarted {
        if (_sSessionId == null) {
            throw new CannotStopSessionNotStarted();
        }

        if (_sTestId != null) {
            if (_sTestCaseId != null) {
                Tracer.endManualTestCase(_sTestCaseId);
            }
            Tracer.endTest(_sTestId);
            serializeCoverage();
        }
        TracerUtil.getTracerDaemon().changeOutput(null);
        return updateStatus(null, null, null);
    }

    synchronized StatusResponse getStatus() {
        return StatusResponse.createResponse(_sSessionId, _sTestId, _sTestCaseId);
    }

    /**
     * Scans the directory for a file whose id equals the requested one and flushes coverage only
     * on a match, so pending data is written before the file is served; a null id matches nothing
     * and ends in CannotGetCoverageSessionNotFound.
     */
    File getCoverage(String sessionId) throws CannotGetCoverageSessionNotFound {

        for (File file : getSessionFiles(_runtimeStorageDir, _runtimePrefix)) {
            if (getSessionIdFromFile(file, _runtimePrefix).equals(sessionId)) {
                serializeCoverage();
                return file;
            }
        }
        throw new CannotGetCoverageSessionNotFound();
    }

    /**
     * Ids come in whatever order listFiles returns, which File.listFiles does not promise to sort.
     */
    synchronized JSONArray getCoverageList() {
        List<String> sessions = new ArrayList<String>();
        for (File file : getSessionFiles(_runtimeStorageDir, _runtimePrefix)) {
            sessions.add(getSessionIdFromFile(file, _runtimePrefix));
        }

        return new JSONArray(sessions);
    }

    /**
     * An empty array is the remove-all marker for the private overload.
     */
    synchronized DeletedResponse removeAllCoverageFiles() {
        return removeCoverageFile(new String[0]);
    }

    synchronized DeletedResponse removeCoverageFile(String sessionToRemove) {
        return removeCoverageFile(new String[] { sessionToRemove });
    }

    /**
     * Reports deleted ids plus skipped entries with codes, even for remove-all and odd for a
     * single id: 300/301 active session, 302/303 delete returned false, 304/305 access refused,
     * and 350 when a single requested id matched no file.
     */
    private DeletedResponse removeCoverageFile(String[] sessionsToRemove) {
        // all or one
        List<String> deletedSessions = new ArrayList<String>();
        List<DeletedResponse.Skipped> skippedSessions = new ArrayList<DeletedResponse.Skipped>();

        boolean bIsRemoveAll = sessionsToRemove.length == 0;

        List<File> sessionFiles = getSessionFiles(_runtimeStorageDir, _runtimePrefix);
        int iNumberOfProcessed = 0;
        for (File file : sessionFiles) {
            String sessionId = getSessionIdFromFile(file, _runtimePrefix);
            if (bIsRemoveAll || Arrays.asList(sessionsToRemove).contains(sessionId)) {
                iNumberOfProcessed++;
                // Example: deleting the active session's id by itself adds skip 301 and still
                // counts as processed, so the 350 entry is not added later.
                if (_sSessionId != null && _sSessionId.equals(sessionId)) {
                    if (bIsRemoveAll) {
                        skippedSessions.add(new DeletedResponse.Skipped(sessionId, 300, "Session is not finished yet")); //$NON-NLS-1$
                    } else {
                        skippedSessions.add(new DeletedResponse.Skipped(sessionId, 301, "Session is not finished yet")); //$NON-NLS-1$
                    }
                    continue;
                }
                try {
                    if (file.delete()) {
                        deletedSessions.add(sessionId);
                    } else {
                        if (bIsRemoveAll) {
                            skippedSessions.add(new DeletedResponse.Skipped(sessionId, 302, "Session file '" //$NON-NLS-1$
                                                                                            + file.getAbsolutePath()
                                                                                            + "' cannot be removed")); //$NON-NLS-1$
                        } else {
                            skippedSessions.add(new DeletedResponse.Skipped(sessionId, 303, "Session file '" //$NON-NLS-1$
                                                                                            + file.getAbsolutePath()
                                                                                            + "' cannot be removed")); //$NON-NLS-1$
                        }

                    }
                } catch (SecurityException e) {
                    if (bIsRemoveAll) {
                        skippedSessions.add(new DeletedResponse.Skipped(sessionId, 304, "Access to session file '" //$NON-NLS-1$
                                                                                        + file.getAbsolutePath()
                                                                                        + "' is not permitted")); //$NON-NLS-1$
                    } else {
                        skippedSessions.add(new DeletedResponse.Skipped(sessionId, 305, "Access to session file '" //$NON-NLS-1$
                                                                                        + file.getAbsolutePath()
                                                                                        + "' is not permitted")); //$NON-NLS-1$
                    }
                }
            }
        }

        // Reached only for one id that matched no file, such as a mistyped id, which yields just
        // the 350 skip that CoverageIdResource maps to not found.
        if (!bIsRemoveAll && sessionsToRemove.length == 1 && iNumberOfProcessed == 0) {
            skippedSessions.add(new DeletedResponse.Skipped(sessionsToRemove[0], 350, "Cannot delete session because it was not found")); //$NON-NLS-1$
        }

        return DeletedResponse.createResponse(deletedSessions, skippedSessions);
    }

    /**
     * Strips only the .data extension and keeps the prefix, so runtime_coverage_X_0.data gives the
     * id runtime_coverage_X_0, the same form generateSessionId produces.
     */
    static String getSessionIdFromFile(File file, final String sPrefix) {
        String filename = file.getName();
        return filename.substring(0, filename.length() - _SESSION_DATA_EXTENSION.length());
    }

    /**
     * Only regular files that start with the prefix and end in .data count. The returned list is
     * fixed-size, and empty when the directory cannot be listed.
     */
    static List<File> getSessionFiles(File storageDir, final String sPrefix) {
        File[] listFiles = storageDir.listFiles(new FileFilter() {

            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName().startsWith(sPrefix)
                        && pathname.getName().endsWith(_SESSION_DATA_EXTENSION);
            }
        });
        return listFiles == null ? Collections.<File> emptyList() : Arrays.asList(listFiles);
    }

    public synchronized static ServiceCore instance() {
        if (_INSTANCE == null) {
            throw new RuntimeException("Jtest agent service core not initialized."); //$NON-NLS-1$
        }

        return _INSTANCE;
    }

    /**
     * A configured runtime-data directory takes precedence; otherwise FileUtil's default runtime
     * files directory is used.
     */
    private static File getRuntimeDataStorageDir(AgentConfig config) {
        return config.getRuntimeData() != null ? config.getRuntimeData()
                : FileUtil.getRuntimeFilesDir();
    }

    /**
     * The prefix is the fixed default whatever the config holds.
     */
    private static String getRuntimePrefix(AgentConfig config) {
        return _DEFAULT_RUNTIME_PREFIX;
    }

    private static void serializeCoverage() {
        TracerUtil.getTracerDaemon().serialize();
    }

    /**
     * The only place the three state fields are written; the response is built from the same new
     * values.
     */
    private StatusResponse updateStatus(String sessionId, String testId, String testCaseId) {
        _sSessionId = sessionId;
        _sTestId = testId;
        _sTestCaseId = testCaseId;
        return StatusResponse.createResponse(sessionId, testId, testCaseId);
    }

    /**
     * Counts up from 0 until no file of that name exists in the storage directory: if the _0 and
     * _1 files for this minute exist, the id ends in _2. Only existing files are checked, so a
     * deleted session's id can be produced again.
     */
    private synchronized String generateSessionId() {
        String timestamp = _SESSION_TIMESTAMP_FORMAT.format(new GregorianCalendar().getTime());

        int index = -1;

        String sessionId;

        File coverageData;

        String nameBegining = _runtimePrefix + timestamp + _UNDERSCORE;

        do {
            // The pre-increment turns the starting -1 into 0 on the first pass.
            sessionId = nameBegining + ++index;

            coverageData = new File(_runtimeStorageDir, sessionId + _SESSION_DATA_EXTENSION);
        } while (coverageData.exists());
        return sessionId;
    }
}
