/*
 * Maps numeric message codes to texts loaded once from a properties resource, and wraps each code
 * and text in a Throwable that becomes the cause of a Restlet ResourceException with a given HTTP
 * status. Subclasses pass a status and a code; the two-argument constructor looks the text up in
 * the loaded map, while the public three-argument one takes text from the caller. The map is built
 * when the class is initialized, so a code missing from the file gives a null message.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.exceptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import shaded.org.restlet.data.Status;
import shaded.org.restlet.resource.ResourceException;

public abstract class AgentExceptionWrapper extends ResourceException {
	private static final long serialVersionUID= 1L;

	/**
	 * Carries the code and text; getMessage returns the text given here rather than anything from
	 * Throwable's own state.
	 */
	public static class AgentException extends Throwable {
		private static final long serialVersionUID= 1L;
		protected final int		  _messageCode;
		protected final String	  _message;

		public AgentException(int messageCode, String message) {
			_messageCode= messageCode;
			_message= message;
		}

		public int getMessageCode() {
			return _messageCode;
		}

		@Override
		public String getMessage() {
			return _message;
		}
	}

	protected AgentExceptionWrapper(Status status, int messageCode) {
		super(status, new AgentException(messageCode, getMessage(messageCode)));
	}

	public AgentExceptionWrapper(Status status, int messageCode, String message) {
		super(status, new AgentException(messageCode, message));
	}

	private static final String		   PATH_TO_RESOURCES					  = "res/messages";
	private static final Map<Integer, String> ERROR_MESSAGES_LOADED_FROM_PROP= loadLocalizedMessages();

	@SuppressWarnings({ "boxing", "unchecked" })
	private static Map<Integer, String> loadLocalizedMessages() {

		{
			// The locale-specific file is tried first, e.g. a default locale of en_US looks for
			// res/messages_en_US.properties, and falls back to res/messages.properties.
			InputStream resourceStream= AgentExceptionWrapper.class.getResourceAsStream(PATH_TO_RESOURCES+"_"+Locale.getDefault()+".properties");
			if (resourceStream == null) {
				resourceStream= AgentExceptionWrapper.class.getResourceAsStream(PATH_TO_RESOURCES+".properties");

			}
			Properties messageProp= new Properties();
			try {
				messageProp.load(resourceStream);
			} catch (IOException e) {
			}
			Map<Integer, String> errorMessages= new HashMap<Integer, String>();
			for (Map.Entry<Object, Object> messageEntry: messageProp.entrySet()) {
				// Keys must be decimal integers, e.g. key 250 becomes map key 250.
				errorMessages.put(Integer.parseInt((String)messageEntry.getKey()), (String)messageEntry.getValue());
			}
			// The stream is closed only after all entries are copied, and any failure while
			// closing is ignored.
			try {
				if (resourceStream != null) {
					resourceStream.close();
				}
			} catch (Throwable thr) {
			}
			return errorMessages;
		}

	}

	/**
	 * Static so constructors can call it while building their super arguments, as IncorrectRequest
	 * does.
	 */
	protected static String getMessage(int messageCode) {
		return ERROR_MESSAGES_LOADED_FROM_PROP.get(messageCode);
	}
}
