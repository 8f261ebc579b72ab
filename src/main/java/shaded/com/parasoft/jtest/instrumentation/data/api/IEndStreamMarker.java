/*
 * Serializable data type with no members; only its type carries meaning.
 */
package shaded.com.parasoft.jtest.instrumentation.data.api;

public interface IEndStreamMarker extends ISerializableData {
}
