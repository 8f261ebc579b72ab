/*
 * Starts or stops a test inside the running session, addressed as /test/start or /test/stop,
 * optionally with an id path segment. GET takes the test id from the path or, failing that, the id
 * query parameter and never sets a test case; POST reads test and testCase from a JSON body. The
 * command variable picks a handler that forwards to the shared core, and stop ignores any ids
 * because the core ends whichever test it has recorded.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service;

import org.json.JSONException;
import org.json.JSONObject;

import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.IncorrectRequest;
import shaded.com.parasoft.jtest.instrumentation.agent.service.tools.ITestCommand;
import shaded.com.parasoft.jtest.instrumentation.agent.service.tools.StatusResponse;
import shaded.org.restlet.ext.json.JsonRepresentation;
import shaded.org.restlet.resource.Get;
import shaded.org.restlet.resource.Post;
import shaded.org.restlet.resource.ResourceException;

/**
 * Serves start/stop test requests.
 * 
 */
public class TestResource extends AbstractServiceResource {

    public static final String COMMAND_PARAM = "command";

    public static final String ID_PARAM = "id";

    public static final String URL = "/test/{" + COMMAND_PARAM + "}";

    @Override
    @Get
    public JsonRepresentation get() throws IncorrectRequest {
        ITestCommand command = createCommand();
        String testId = (String) getRequest().getAttributes().get(ID_PARAM);
        if (testId == null) {
            // Example: GET /test/start?id=T1 matches the route without the id segment, so the
            // attribute is null and T1 comes from the query.
            testId = getQueryValue(ID_PARAM);
        }
        return command.execute(testId, null);
    }

    @Post("json")
    public JsonRepresentation post(String json) throws IncorrectRequest {

        ITestCommand command = createCommand();

        try {
            String testId = null;
            String testCaseId = null;
            // A null body leaves both ids null; start is then refused by the core, while stop goes
            // ahead.
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                if ("start".equals(getRequest().getAttributes().get(COMMAND_PARAM))
                    && jsonObject.isNull("test")) {
                    throw new IncorrectRequest("No test id");
                }
                // getString throws JSONException when test is absent, so a stop body without test
                // becomes IncorrectRequest; optString yields null for a missing testCase.
                testId = jsonObject.getString("test");
                testCaseId = jsonObject.optString("testCase", null);
            }
            return command.execute(testId, testCaseId);
        } catch (JSONException jsonException) {
            throw new IncorrectRequest(getRequest().getOriginalRef().toString());
        }
    }

    private ITestCommand createCommand() throws ResourceException {
        String command = (String) getRequest().getAttributes().get(COMMAND_PARAM);
        if ("start".equals(command)) {
            return new StartHandler();
        }
        if ("stop".equals(command)) {
            return new StopHandler();
        }
        throw new IncorrectRequest(getRequest().getOriginalRef().toString());
    }

    private class StartHandler implements ITestCommand {

        public StatusResponse execute(String sTestId, String sTestCaseId) {
            return _core.startTest(sTestId, sTestCaseId);
        }
    }

    private class StopHandler implements ITestCommand {

        public StatusResponse execute(String sTestId, String sTestCaseId) {
            return _core.stopTest();
        }
    }
}
