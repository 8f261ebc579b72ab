/*
 * Pairs a key with a string value for subclasses. A null value becomes JSONObject.NULL and sets a
 * flag, so getValue suits JSON output while getStringValue returns null again.
 */
package shaded.com.parasoft.jtest.instrumentation.agent.service.tools;

import org.json.JSONObject;

abstract class AbstractTextPair {

    private final String _key;
    private final Object _value;
    private final boolean _isNull;

    /**
     * A null value is stored as {@link JSONObject#NULL}.
     */
    public AbstractTextPair(String key, String value) {
        _key = key;
        if (value == null) {
            _value = JSONObject.NULL;
            _isNull = true;
        } else {
            _value = value;
            _isNull = false;
        }
    }

    public String getKey() {
        return _key;
    }

    public boolean isNull() {
        return _isNull;
    }

    public Object getValue() {
        return _value;
    }

    public String getStringValue() {
        // This is an identity check against the sentinel, so only a null passed to the constructor
        // gives null here.
        if (JSONObject.NULL == _value) {

            return null;
        }
        return _value.toString();
    }
}
