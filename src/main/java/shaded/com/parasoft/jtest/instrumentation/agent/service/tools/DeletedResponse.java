/*
 * Builds the JSON reply for a deletion request. The deleted ids go under "deleted", and "skipped"
 * holds an array with one object per Skipped entry, giving its id, reason and message code. The
 * response also keeps the Skipped list itself, so callers can read it back without parsing the
 * JSON.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service.tools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shaded.com.parasoft.jtest.instrumentation.agent.exceptions.UnexpectedException;
import shaded.org.restlet.ext.json.JsonRepresentation;

public class DeletedResponse extends JsonRepresentation {
    public static final String KEY_DELETED = "deleted";
    public static final String KEY_SKIPPED = "skipped";
    public static final String KEY_ID = "id";
    public static final String KEY_REASON = "reason";
    public static final String MESSAGE_CODE = "messageCode";

    /**
     * This is the same list reference the caller passed in, not a copy.
     */
    private List<Skipped> _skipped = null;

    public DeletedResponse(JSONObject jsonObject, List<Skipped> skipped) {
        super(jsonObject);

        _skipped = skipped;
    }

    public static DeletedResponse createResponse(List<String> deleted, List<Skipped> skipped) throws UnexpectedException {

        JSONObject json = new JSONObject();
        JSONArray skippedArray = new JSONArray();

        try {
            // skipped must be non-null; an empty list yields an empty "skipped" array.
            for (Skipped skipSession : skipped) {
                JSONObject item = new JSONObject();
                item.put(KEY_ID, skipSession.getSessionId());
                // org.json's put removes the key when given null, so a Skipped with a null reason
                // produces an item without "reason".
                item.put(KEY_REASON, skipSession.getReason());
                item.put(MESSAGE_CODE, skipSession.getMessageCode());

                skippedArray.put(item);
            }

            json.put(KEY_DELETED, deleted);
            json.put(KEY_SKIPPED, skippedArray);
        } catch (JSONException e) {
            // Only the message text of the JSONException is passed on.
            throw new UnexpectedException(e.getMessage());
        }

        return new DeletedResponse(json, skipped);
    }

    public List<Skipped> getSkipped() {
        return _skipped;
    }

    public static class Skipped {
        private final String _sessionId;
        private final int _messageCode;
        private final String _reason;

        public Skipped(String sessionId, int messageCode, String reason) {
            super();
            _sessionId = sessionId;
            _messageCode = messageCode;
            _reason = reason;
        }

        public String getSessionId() {
            return _sessionId;
        }

        public int getMessageCode() {
            return _messageCode;
        }

        public String getReason() {
            return _reason;
        }
    }
}
