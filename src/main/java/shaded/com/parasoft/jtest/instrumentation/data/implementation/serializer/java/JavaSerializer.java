/*
 * Writes Java-serialized objects to one file in the format JavaDeserializer reads. init opens the
 * file and the object stream, write appends one object per call, and finish closes the stream.
 * write depends on init having returned true. Failures are logged, and init reports them by
 * returning false.
 */
package shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.java;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.ISerializer;
import shaded.com.parasoft.jtest.instrumentation.util.FileUtil;
import shaded.com.parasoft.jtest.instrumentation.util.Helper;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;

public class JavaSerializer implements ISerializer
{
    private final File _output;
    
    private ObjectOutputStream _outputStream = null;
    
    public JavaSerializer(File output)
    {
        RuntimeLogger.info("Create JavaSerializer for: " + output.getAbsolutePath());
        
        _output = output;
    }

    public void finish()
    {
        Helper.close(_outputStream);
    }

    public boolean init()
    {
        if (!FileUtil.isWritable(_output))
        {
            RuntimeLogger.error("File " + _output.getPath() + " has no write permissions!");
            return false;
        }

        FileOutputStream fileOutputStream = null;
        try
        {
            fileOutputStream = new FileOutputStream(_output);
            // The ObjectOutputStream constructor writes the stream header at once, so an
            // IOException here means the file opened but the header could not be written.
            _outputStream = new ObjectOutputStream(fileOutputStream);
            return true;
        }
        catch (FileNotFoundException e)
        {
            RuntimeLogger.error(e);
            Helper.close(_outputStream);
            return false;
        }
        catch (IOException e)
        {
            RuntimeLogger.error(e);
            // The file stream is open at this point and is wrapped by no object stream, so it is
            // closed directly.
            Helper.close(fileOutputStream);
            return false;
        }
    }

    public void write(Serializable object)
    {
        try
        {
            _outputStream.writeObject(object);
            // Reset clears the stream's record of written objects. An object written again is then
            // sent in full with its current state rather than as a back-reference, and the stream
            // keeps no earlier objects alive.
            _outputStream.reset();
        }
        catch (IOException e)
        {
            RuntimeLogger.error(e);
        }
    }
}
