/*
 * Raises a 400 Bad Request failure with code 100, whose message is the table text for code 100
 * followed directly by the request URL.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.exceptions;

import shaded.org.restlet.data.Status;

public class IncorrectRequest extends AgentExceptionWrapper {
	private static final long serialVersionUID= 1L;

	public IncorrectRequest(String url) {
		super(Status.CLIENT_ERROR_BAD_REQUEST, 100, getMessage(100)+url);
	}
}
