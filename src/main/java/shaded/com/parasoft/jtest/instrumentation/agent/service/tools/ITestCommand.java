package shaded.com.parasoft.jtest.instrumentation.agent.service.tools;

import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.AgentExceptionWrapper;

/**
 * ITestCommand describes an action that is performed for a specified Test and TestCase identifier
 */
public interface ITestCommand {

    /**
     * Performs an action for the given Test and TestCase identifier.
     *
     * @param testId     Test identifier
     * @param testCaseId TestCase identifier, or null
     * @return the resulting status
     * @throws AgentExceptionWrapper failed to perform the action
     */
    public StatusResponse execute(String testId, String testCaseId) throws AgentExceptionWrapper;
}
