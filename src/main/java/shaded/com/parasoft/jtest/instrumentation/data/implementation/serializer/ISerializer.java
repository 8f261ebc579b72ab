package shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer;

import java.io.Serializable;

/**
 * Base inferface for serializer (writers) of partial data.
 * 
 */
public interface ISerializer {

  /**
   * Method for finishing writer.
   */
  void finish();

  /**
   * Initialize serializer.
   * 
   * @return boolean informing if initialization ended successfully
   */
  boolean init();

  /**
   * Serialize given object.
   * 
   * @param data
   */
  void write(Serializable data);
}
