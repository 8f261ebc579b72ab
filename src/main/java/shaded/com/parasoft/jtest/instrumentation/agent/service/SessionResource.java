/*
 * Starts or stops the coverage session for /session/start or /session/stop; GET and POST behave
 * identically and ignore any request body. The command route variable picks a small command object
 * that forwards to the shared core, whose status reply is returned as JSON. Any other command
 * value is rejected with IncorrectRequest carrying the original request URI.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service;

import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.AgentExceptionWrapper;
import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.IncorrectRequest;
import shaded.com.parasoft.jtest.instrumentation.agent.service.tools.ISessionCommand;
import shaded.com.parasoft.jtest.instrumentation.agent.service.tools.StatusResponse;
import shaded.org.restlet.ext.json.JsonRepresentation;
import shaded.org.restlet.resource.Get;
import shaded.org.restlet.resource.Post;

/**
 * Serves start/stop session.
 * 
 */
public class SessionResource extends AbstractServiceResource {

    public static final String COMMAND_PARAM = "command"; //$NON-NLS-1$

    public static final String URL = "/session/{" + COMMAND_PARAM + "}";

    @Override
    @Get
    public JsonRepresentation get() throws AgentExceptionWrapper {
        return execute();
    }

    @Post
    public JsonRepresentation post(String input) throws AgentExceptionWrapper {
        return execute();
    }

    public JsonRepresentation execute() throws AgentExceptionWrapper {
        ISessionCommand command = createCommand();
        // The id is always null here, and neither command reads it.
        String id = createId();
        return command.execute(id);
    }

    private String createId() {
        return null;
    }

    private ISessionCommand createCommand() throws AgentExceptionWrapper {
        String command = (String) getRequest().getAttributes().get(COMMAND_PARAM);
        if ("start".equals(command)) {
            return new StartCommand();
        }
        if ("stop".equals(command)) {
            return new StopCommand();
        }
        throw new IncorrectRequest(getRequest().getOriginalRef().toString());
    }

    private class StartCommand implements ISessionCommand {

        /**
         * Fails with SessionIsAlreadyStarted while a session is running.
         */
        public StatusResponse execute(String id) throws AgentExceptionWrapper {
            return _core.startSession();
        }
    }

    private class StopCommand implements ISessionCommand {

        /**
         * Ends any running test first, then closes the session; fails if no session is running.
         */
        public StatusResponse execute(String id) throws AgentExceptionWrapper {
            return _core.stopSession();
        }
    }
}
