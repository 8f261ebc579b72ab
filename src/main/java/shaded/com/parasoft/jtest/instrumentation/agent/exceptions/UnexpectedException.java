/*
 * Raises a 405 Method Not Allowed failure with code 701, using the caller's description as its
 * message instead of the table.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.exceptions;

import shaded.org.restlet.data.Status;

public class UnexpectedException extends  AgentExceptionWrapper{
	private static final long serialVersionUID= 1L;

	public UnexpectedException(String description) {
		super(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED, 701, description);
	}
}
