/*
 * Raises a 400 Bad Request failure with message code 150, its text taken from the table.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.exceptions;

import shaded.org.restlet.data.Status;

public class SessionIsAlreadyStarted extends AgentExceptionWrapper {
	private static final long serialVersionUID= 1L;

	public SessionIsAlreadyStarted() {
		super(Status.CLIENT_ERROR_BAD_REQUEST,150);
	}
}
