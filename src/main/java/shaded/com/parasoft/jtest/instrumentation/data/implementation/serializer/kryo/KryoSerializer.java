/*
 * Writes Kryo-encoded objects to one file in the format KryoDeserializer reads. init registers the
 * shared class IDs and opens a buffered output. write appends one class-tagged object per call,
 * and finish flushes and closes. Both write and finish depend on a successful init.
 */
package shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.kryo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;

import shaded.com.esotericsoftware.kryo.Kryo;
import shaded.com.esotericsoftware.kryo.io.Output;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.ISerializer;
import shaded.com.parasoft.jtest.instrumentation.util.Helper;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;

public class KryoSerializer implements ISerializer
{
    private final File _outputPath;
    private final Kryo _kryo;
    private Output _output;

    public KryoSerializer(File outputFile)
    {
        this._kryo = new Kryo();
        _output = null;
        
        RuntimeLogger.info("Creating kryo engine for: " + outputFile.getAbsolutePath());
        
        _outputPath = outputFile;
    }

    public void finish()
    {
        // Pushes anything left in Kryo's buffer into the file streams before they are closed.
        _output.flush();
        Helper.close(_output);
    }

    public boolean init()
    {
        try
        {
            KryoHelper.registerSerializersFor(_kryo);

            final FileOutputStream fileOutputStream = new FileOutputStream(_outputPath);
            _output = new Output(new BufferedOutputStream(fileOutputStream));
            
            return true;
        }
        catch (FileNotFoundException e)
        {
            RuntimeLogger.error(e);
            return false;
        }
    }

    public void write(Serializable object)
    {
        try
        {
            this._kryo.writeClassAndObject(_output, object);
            // Output.flush also flushes the wrapped stream, so each object reaches the file as
            // soon as it is written.
            _output.flush();
        }
        catch (Throwable e)
        {
            RuntimeLogger.error(e);
        }
    }

}
