package shaded.com.parasoft.jtest.instrumentation.data.api;

/**
 * Base interface for data readers/writers
 */
public interface IStreamer {

    /**
     * Returns false on failure; DataFactoryProvider then discards the streamer and returns null.
     */
    boolean init();

    void finish();
}
