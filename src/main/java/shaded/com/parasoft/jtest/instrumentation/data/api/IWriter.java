/*
 * Streamer that takes ISerializableData objects one at a time through save.
 */
package shaded.com.parasoft.jtest.instrumentation.data.api;

public interface IWriter extends IStreamer {

    void save(ISerializableData data);

}
