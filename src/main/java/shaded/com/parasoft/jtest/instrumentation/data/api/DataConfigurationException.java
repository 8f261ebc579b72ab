/*
 * Checked exception carrying only a message; serialVersionUID is pinned to 1.
 */
package shaded.com.parasoft.jtest.instrumentation.data.api;

public class DataConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public DataConfigurationException(String message) {
        super(message);
    }
}
