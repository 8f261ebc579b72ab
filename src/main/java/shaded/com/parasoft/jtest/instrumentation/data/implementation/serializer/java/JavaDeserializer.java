/*
 * Reads Java-serialized objects back from one file, one per read call, until an object
 * implementing IEndStreamMarker appears. init opens the object stream that read depends on, and
 * finish closes it. Failures are logged rather than thrown: init reports them by returning false,
 * and read reports them by returning null.
 */
package shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import shaded.com.parasoft.jtest.instrumentation.data.api.IEndStreamMarker;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.IDeserializer;
import shaded.com.parasoft.jtest.instrumentation.util.FileUtil;
import shaded.com.parasoft.jtest.instrumentation.util.Helper;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;

public class JavaDeserializer implements IDeserializer
{
    private final File _input;
    private ObjectInputStream _inputStream = null;
    
    public JavaDeserializer(File input)
    {
        RuntimeLogger.info("Create JavaDeserializer for: " + input.getAbsolutePath());
        
        _input = input;
    }

    public void finish()
    {
        Helper.close(_inputStream);
    }

    public boolean init()
    {
        // An unreadable file makes init return false before any stream is opened, so read must not
        // be called afterwards.
        if (!FileUtil.isReadable(_input))
            return false;
        
        FileInputStream fileInputStream = null;
        try
        {
            fileInputStream = new FileInputStream(_input);
            // The ObjectInputStream constructor reads the stream header at once, so an empty or
            // non-serialized file fails here with an IOException.
            _inputStream = new ObjectInputStream(fileInputStream);
            
            return true;
        }
        catch (FileNotFoundException e)
        {
            RuntimeLogger.error(e);
        }
        catch (IOException e)
        {
            RuntimeLogger.error(e);
        }

        Helper.close(fileInputStream);
        Helper.close(_inputStream);

        return false;
    }

    /**
     * Returns null both for the end marker and after any read error, so callers see either case as
     * end of data.
     */
    public Serializable read()
    {        
        try
        {
            Object readObject = _inputStream.readObject();
            if (readObject instanceof IEndStreamMarker)
                return null;

            return (Serializable) readObject;
        }
        catch (IOException e)
        {
            RuntimeLogger.error(e);
        }
        catch (ClassNotFoundException e)
        {
            RuntimeLogger.error(e);
        }

        return null;
    }
}
