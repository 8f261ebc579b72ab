/*
 * Wraps a JSON representation in a Throwable that becomes the cause of a Restlet ResourceException
 * with the given status. A handler recovers the JSON body from the exception's cause through
 * getJsonRepresentation. Unlike AgentExceptionWrapper, no message code or text table is involved.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.exceptions;

import shaded.org.restlet.data.Status;
import shaded.org.restlet.ext.json.JsonRepresentation;
import shaded.org.restlet.resource.ResourceException;

public class DeleteExceptionWrapper extends ResourceException {
	private static final long serialVersionUID= 1L;

	public static class DeleteException extends Throwable {
		private static final long				   serialVersionUID= 1L;
		protected final JsonRepresentation _jsonRepresentation;

		public DeleteException(JsonRepresentation jsonRepresentation) {
			_jsonRepresentation= jsonRepresentation;
		}

		public JsonRepresentation getJsonRepresentation() {
			return _jsonRepresentation;
		}
	}

	public DeleteExceptionWrapper(Status status, JsonRepresentation message) {
		super(status, new DeleteException(message));
	}
}
