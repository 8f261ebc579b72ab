package shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer;

import java.io.Serializable;

/**
 * Base interface for deserializers (readers) of data partial data.
 * 
 */
public interface IDeserializer {

  /**
   * Method for finishing reader.
   */
  void finish();

  /**
   * Initialize reader.
   * 
   * @return boolean informing if initialization ended successfully
   */
  boolean init();

  /**
   * Read next serialized object.
   * 
   * @return Serializable
   */
  Serializable read();
}
