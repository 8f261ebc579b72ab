package shaded.com.parasoft.jtest.instrumentation.agent.service.tools;

import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.AgentExceptionWrapper;

/**
 * ISessionCommand describes an action that is performed for a specified session identifier
 */
public interface ISessionCommand {

    /**
     * Performs an action for the given session identifier.
     *
     * @param sessionId A session identifier
     * @return the resulting status
     * @throws AgentExceptionWrapper failed to perform the action
     */
    public StatusResponse execute(String sessionId) throws AgentExceptionWrapper;
}
