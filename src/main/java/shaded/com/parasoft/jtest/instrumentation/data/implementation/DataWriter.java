/*
 * Writes instrumentation data to a file through a serializer of the default type, the counterpart
 * of DataReader. init checks the target and then creates and initializes the serializer. save
 * passes each object on to it, and finish ends the stream. The required order is init, then any
 * number of saves, then finish, because the serializer field is null before init.
 * AutoEndDataWriter overrides finish to write an end marker first.
 */
package shaded.com.parasoft.jtest.instrumentation.data.implementation;

import java.io.File;

import shaded.com.parasoft.jtest.instrumentation.data.api.ISerializableData;
import shaded.com.parasoft.jtest.instrumentation.data.api.IWriter;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.ISerializer;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.SerializersFactory;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.SerializersFactory.SERIALIZER;
import shaded.com.parasoft.jtest.instrumentation.util.FileUtil;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;

/**
 * Class for writing instrumentation data to a given file.
 * 
 */
public class DataWriter implements IWriter {

  private final File _target;
  private ISerializer _serializer = null;

  /**
   * Initialize writer with given file.
   * 
   * @param target
   */
  public DataWriter(final File target) {
    _target = target;
  }

  @Override
  public void finish() {
    _serializer.finish();
  }

  @Override
  public boolean init() {
    if (_target == null) {
      RuntimeLogger.error("Cannot write instrumentation data, given file is null!");
      return false;
    }
    // Unlike DataReader there is no existence check here; the target only has to pass
    // FileUtil.isWritable.
    if (!FileUtil.isWritable(_target)) {
      RuntimeLogger.error("Cannot read instrumentation data, file cannot be written: " + _target.getPath());
      return false;
    }

    final SERIALIZER defaultSerializer = SERIALIZER.getDefault();
    _serializer = SerializersFactory.createSerializer(defaultSerializer, _target);

    // A serializer that fails to initialize still stays assigned; callers must check this return
    // value before calling save.
    return _serializer.init();
  }

  @Override
  public void save(final ISerializableData data) {
    _serializer.write(data);
  }

}
