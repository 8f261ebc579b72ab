/*
 * Reads instrumentation data back from a file by delegating to a deserializer that is created
 * during init. Callers must call init first and go on only if it returns true. init checks that
 * the file is non-null, exists and is readable, then builds a deserializer of the default type and
 * returns that deserializer's own init result. read and finish only forward to the deserializer,
 * so they depend on a prior init having created it.
 */
package shaded.com.parasoft.jtest.instrumentation.data.implementation;

import java.io.File;
import java.io.Serializable;

import shaded.com.parasoft.jtest.instrumentation.data.api.IDataReader;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.IDeserializer;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.SerializersFactory;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.SerializersFactory.SERIALIZER;
import shaded.com.parasoft.jtest.instrumentation.util.FileUtil;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;

/**
 * Class for reading instrumentation data from given file.
 * 
 */
public class DataReader implements IDataReader {

  private final File _source;
  /**
   * Stays null until init passes all three file checks.
   */
  private IDeserializer _deserializer = null;

  /**
   * Initialize reader with given file.
   * 
   * @param source
   */
  public DataReader(final File source) {
    _source = source;
  }

  @Override
  public void finish() {
    _deserializer.finish();
  }

  @Override
  public boolean init() {
    if (_source == null) {
      RuntimeLogger.error("Cannot read instrumentation data, given file is null!");
      return false;
    }
    if (!_source.exists()) {
      RuntimeLogger.error("Cannot read instrumentation data, file not exists: " + _source.getPath());
      return false;
    }
    if (!FileUtil.isReadable(_source)) {
      RuntimeLogger.error("Cannot read instrumentation data, file cannot be read: " + _source.getPath());
      return false;
    }

    // The reader takes the same SERIALIZER.getDefault() as DataWriter, so files written by the
    // writer decode with the matching format.
    final SERIALIZER defaultSerializer = SERIALIZER.getDefault();
    _deserializer = SerializersFactory.createDeserializer(defaultSerializer, _source);

    return _deserializer.init();
  }

  @Override
  public Serializable read() {
    return _deserializer.read();
  }
}
