/*
 * Raises a 404 Not Found failure with message code 202, its text taken from the loaded table.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.exceptions;

import shaded.org.restlet.data.Status;

public class CannotStartTestSessionNotStarted extends AgentExceptionWrapper {
	private static final long serialVersionUID= 1L;

	public CannotStartTestSessionNotStarted() {
		super(Status.CLIENT_ERROR_NOT_FOUND, 202);
	}
}
