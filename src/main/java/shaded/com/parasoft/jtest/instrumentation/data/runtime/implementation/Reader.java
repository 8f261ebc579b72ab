/*
 * Reads runtime events back from a Java-serialized data file, one per readData call, until an
 * object implementing IEndDataMarker appears. init opens a buffered object stream and sets the
 * flag that readData checks, and finish closes the stream. A stored object that is not an
 * IRuntimeEvent is logged as a likely stale data file, and the cast exception is rethrown to the
 * caller.
 */
package shaded.com.parasoft.jtest.instrumentation.data.runtime.implementation;

import com.ellelia.jtest.instrumentation.data.runtime.api.IEndDataMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.IReader;
import com.ellelia.jtest.instrumentation.data.runtime.api.IRuntimeEvent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;

import shaded.com.parasoft.jtest.instrumentation.util.FileUtil;
import shaded.com.parasoft.jtest.instrumentation.util.Helper;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;

public class Reader implements IReader
{
    private final File _inputFile;
    /**
     * Set only after the object stream exists; readData refuses to run while it is false.
     */
    private boolean _bInit = false;
    private ObjectInputStream _inputStream = null;

    public Reader(File inputFile)
    {
        _inputFile = inputFile;
    }

    public void finish()
    {
        Helper.close(_inputStream);
    }

    public boolean init()
    {
        // An unreadable file returns false with the flag still unset, so a later readData throws.
        if (!FileUtil.isReadable(_inputFile))
            return false;

        FileInputStream fileInputStream = null;
        try
        {
            fileInputStream = new FileInputStream(_inputFile);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            // Building the ObjectInputStream reads the stream header, so an empty or
            // non-serialized file fails here.
            _inputStream = new ObjectInputStream(bufferedInputStream);
            _bInit = true;
            return true;
        }
        catch (FileNotFoundException e)
        {
            RuntimeLogger.error(e);
        }
        catch (IOException e)
        {
            RuntimeLogger.error(e);
            // The object stream was not made, so the file stream is closed here.
            Helper.close(fileInputStream);
        }

        return false;
    }

    public IRuntimeEvent readData()
    {
        // Calling before a successful init throws, unlike read failures, which only return null.
        if(!_bInit)
        {
            throw new IllegalStateException("Reader not initialized");
        }
              
        try
        {        
            IRuntimeEvent readObject = (IRuntimeEvent) _inputStream.readObject();

            if (readObject instanceof IEndDataMarker)
                return null;

            return readObject;
        }
        catch (IOException e)
        {
            // A file that ends without a marker surfaces here as an EOFException. It is logged
            // only at debug level and then treated like the end marker.
            RuntimeLogger.debug(e.toString());
        }
        catch (ClassNotFoundException e)
        {
            RuntimeLogger.debug(e.toString());
        }
        catch (ClassCastException e)
        {
            // The cast fails when the file holds objects of another type. It is rethrown so that
            // the caller cannot mistake it for normal end of data.
            RuntimeLogger.error("Coverage data deserialization error. Check whether old *.data files have been removed.");
            throw e;
        }

        return null;
    }
    
    /**
     * A reader on data/run.data prints as Reader[file : data/run.data].
     */
    public String toString()
    {
    	StringBuffer buffer = new StringBuffer();
    	
    	buffer.append("Reader[file : ");
    	buffer.append(_inputFile);
    	buffer.append("]");
    	return buffer.toString();
    }
}
