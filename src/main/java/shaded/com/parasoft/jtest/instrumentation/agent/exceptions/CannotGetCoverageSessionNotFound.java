/*
 * Raises a 404 Not Found failure with message code 400, its text taken from the loaded table.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.exceptions;

import shaded.org.restlet.data.Status;

public class CannotGetCoverageSessionNotFound extends AgentExceptionWrapper {
	private static final long serialVersionUID= 1L;

	public CannotGetCoverageSessionNotFound() {
		super(Status.CLIENT_ERROR_NOT_FOUND, 400);
	}
}
