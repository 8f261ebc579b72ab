package shaded.com.parasoft.jtest.instrumentation.data.api;

import java.io.Serializable;

/**
 * Base interface for recording of coverage data.
 */
public interface ISerializableData extends Serializable {
}
