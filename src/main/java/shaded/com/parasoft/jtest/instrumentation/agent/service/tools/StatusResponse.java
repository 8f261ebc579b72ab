/*
 * Builds the JSON reply describing a session, test and test case, and keeps the three ids as
 * fields so callers can read them without parsing. The constructor is private, so construction
 * goes through createResponse; createJsonResponse is a shortcut that returns the bare JSONObject.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service.tools;

import org.json.JSONException;
import org.json.JSONObject;

import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.UnexpectedException;
import shaded.org.restlet.ext.json.JsonRepresentation;

public class StatusResponse extends JsonRepresentation {
    public final static String KEY_SESSION = "session";
    public final static String KEY_TEST = "test";
    public final static String KEY_TESTCASE = "testCase";

    private final String _sessionId;
    private final String _testId;
    private final String _testCaseId;

    public static StatusResponse createResponse(final String sessionId,
            final String testId,
            final String testCaseId) {

        JSONObject json = new JSONObject();

        try {
            // Null ids are written as JSONObject.NULL rather than left out, so all three keys are
            // always present. For example, createResponse("s1", null, null) yields
            // {"session":"s1","test":null,"testCase":null}.
            if (sessionId != null)
                json.put(KEY_SESSION, sessionId);
            else
                json.put(KEY_SESSION, JSONObject.NULL);

            if (testId != null)
                json.put(KEY_TEST, testId);
            else
                json.put(KEY_TEST, JSONObject.NULL);

            if (testCaseId != null)
                json.put(KEY_TESTCASE, testCaseId);
            else
                json.put(KEY_TESTCASE, JSONObject.NULL);
        } catch (JSONException e) {
            throw new UnexpectedException(e.getMessage());
        }

        return new StatusResponse(json, sessionId, testId, testCaseId);
    }

    public static JSONObject createJsonResponse(final String sessionId, final String testId, final String sTestCaseId) {
        try {
            // getJsonObject declares JSONException, which is rethrown as UnexpectedException,
            // matching the handling in createResponse.
            return createResponse(sessionId, testId, sTestCaseId).getJsonObject();
        } catch (JSONException e) {
            throw new UnexpectedException(e.getMessage());
        }
    }

    private StatusResponse(JSONObject jsonObject, String sessionId, String testId, String testCaseId) {
        super(jsonObject);

        // The fields keep the raw nulls, unlike the JSON, which holds JSONObject.NULL.
        _sessionId = sessionId;
        _testId = testId;
        _testCaseId = testCaseId;
    }

    public String getSessionId() {
        return _sessionId;
    }

    public String getTestId() {
        return _testId;
    }

    public String getTestCaseId() {
        return _testCaseId;
    }
}
