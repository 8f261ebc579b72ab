/*
 * Streamer whose read hands back each item as a plain Serializable.
 */
package shaded.com.parasoft.jtest.instrumentation.data.api;

import java.io.Serializable;

public interface IDataReader extends IStreamer {

    Serializable read();

}
