package shaded.com.parasoft.jtest.instrumentation.agent.service.tools;

import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.AgentExceptionWrapper;

/**
 * ITestCommand describes an action that is performed for a specified Test or TestCase identifier
 */
public interface ITestCommand {

    /**
     * Performs an action for the given session, Test, or TestCase identifier.
     *
     * @param sessionId A session identifier
     * @param id        Test or TestCase identifier
     * @return the resulting status
     * @throws AgentExceptionWrapper failed to perform the action
     */
    public StatusResponse execute(String sessionId, String id) throws AgentExceptionWrapper;
}
