/*
 * Raises a 404 Not Found failure with message code 250, its text taken from the table.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.exceptions;

import shaded.org.restlet.data.Status;

public class NoTestIsStarted extends AgentExceptionWrapper {
	private static final long serialVersionUID= 1L;

	public NoTestIsStarted() {
		super(Status.CLIENT_ERROR_NOT_FOUND, 250);
	}

}
