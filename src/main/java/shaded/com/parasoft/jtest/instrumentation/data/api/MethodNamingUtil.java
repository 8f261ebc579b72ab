package shaded.com.parasoft.jtest.instrumentation.data.api;

public class MethodNamingUtil {

    public static final String METHOD_SEPARATOR = "#";

    /**
     * Encodes a method's name and descriptor into a single string.
     */
    public static String encode(String methodName, String descriptor) {
        // Example: encode("run", "()V") gives "run#()V"; getName and getDescriptor split at the
        // first '#'.
        return methodName + METHOD_SEPARATOR + descriptor;
    }

    /**
     * Returns the method's name from an encoded method key.
     */
    public static String getName(String encodedMethodKey) {
        int i = encodedMethodKey.indexOf(METHOD_SEPARATOR);
        if (i < 0) {
            return encodedMethodKey;
        } else {
            return encodedMethodKey.substring(0, i);
        }
    }

    /**
     * Returns the method's descriptor from an encoded method key.
     */
    public static String getDescriptor(String encodedMethodKey) {
        int i = encodedMethodKey.indexOf(METHOD_SEPARATOR);
        if (i < 0) {
            // Without a separator the whole key is returned, the same value getName gives.
            return encodedMethodKey;
        } else {
            return encodedMethodKey.substring(i + 1, encodedMethodKey.length());
        }
    }

}
