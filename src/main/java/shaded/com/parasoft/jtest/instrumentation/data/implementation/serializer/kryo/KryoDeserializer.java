/*
 * Reads Kryo-encoded objects from one file, one per read call, until an object implementing
 * IEndStreamMarker arrives. init registers the shared class IDs on this instance's Kryo and opens
 * a buffered input. read depends on that input, and finish closes it. The class IDs in the stream
 * are resolved against these registrations, so they must match the ones KryoSerializer used when
 * writing.
 */
package shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.kryo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;

import shaded.com.esotericsoftware.kryo.Kryo;
import shaded.com.esotericsoftware.kryo.io.Input;
import shaded.com.parasoft.jtest.instrumentation.data.api.IEndStreamMarker;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.IDeserializer;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;

public class KryoDeserializer implements IDeserializer
{
    private final File _inputPath;
    private final Kryo _kryo;
    private Input _input;

    public KryoDeserializer(File inputFile)
    {
        _kryo = new Kryo();
        _input = null;
        
        RuntimeLogger.info("Creating kryo engine for: " + inputFile.getAbsolutePath());
        
        _inputPath = inputFile;
    }

    public void finish()
    {
        // Covers the case where init was never called or failed, which leaves no input to close.
        if (_input == null) 
            return;
        
        _input.close();
    }

    public boolean init()
    {
        try
        {
            // Registration comes before any read so that class IDs written by KryoSerializer
            // resolve to the same types here.
            KryoHelper.registerSerializersFor(_kryo);
            final FileInputStream fileInputStream = new FileInputStream(_inputPath);
            RuntimeLogger.info("Creating deserializer for: " + _inputPath.getAbsolutePath());
            _input = new Input(new BufferedInputStream(fileInputStream));
            
            return true;
        }
        catch (FileNotFoundException e)
        {
            RuntimeLogger.error(e);
            return false;
        }
    }

    public Serializable read()
    {
        RuntimeLogger.info("Kryo reading :");
        try
        {
            // Reads the class tag and then the object, matching writeClassAndObject on the writing
            // side.
            final Object object = _kryo.readClassAndObject(_input);
            if (object instanceof IEndStreamMarker)
            {
                RuntimeLogger.info("Found end stream marker");
                return null;
            }
            else
            {
                return (Serializable) object;
            }
        }
        catch (Throwable e)
        {
            RuntimeLogger.error("Error while deserializing object");
            RuntimeLogger.error(e);
            return null;
        }
    }
}
