/*
 * Records test-run events, meaning covered lines and test lifecycle markers, to a file through one
 * Java object stream. init opens the stream, and each notification method then writes one object
 * through writeObject. finish appends the end marker and closes the stream. Reader stops at that
 * IEndDataMarker, and objects appear in the file in the order the methods were called.
 */
package shaded.com.parasoft.jtest.instrumentation.data.runtime.implementation;

import com.ellelia.jtest.instrumentation.data.runtime.api.AfterClassMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.BeforeClassMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.BeforeMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.CoveredLine;
import com.ellelia.jtest.instrumentation.data.runtime.api.EndDataMarker;
import com.ellelia.jtest.instrumentation.data.runtime.api.IWriter;
import com.ellelia.jtest.instrumentation.data.runtime.api.TestBeginMarker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import shaded.com.parasoft.jtest.instrumentation.util.FileUtil;
import shaded.com.parasoft.jtest.instrumentation.util.Helper;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;

public class RuntimeWriter implements IWriter
{
    private final File _outputFile;
    /**
     * Null until init succeeds; every write and finish depend on it.
     */
    private ObjectOutputStream _outputStream = null;

    public RuntimeWriter(File outputFile)
    {
        _outputFile = outputFile;
    }

    /**
     * Each notification writes only a marker object; lines reported afterwards through lineCovered
     * follow it in the stream.
     */
    public void beginAfterClassNotification()
    {
        writeObject(new AfterClassMarker());
    }

    public void beginBeforeClassNotification()
    {
        writeObject(new BeforeClassMarker());
    }

    public void beginBeforeNotification()
    {
        writeObject(new BeforeMarker());
    }

    /**
     * The marker carries testId, and lines covered after this call follow it in the stream.
     */
    public void beginTestNotification(String testId)
    {
        writeObject(new TestBeginMarker(testId));
    }

    public void finish()
    {        
        try
        {
            // Written directly rather than through writeObject but followed by the same reset. A
            // failure here is logged, and the stream is still closed below.
            _outputStream.writeObject(EndDataMarker.getEndDataMarkerInstance());
            _outputStream.reset();
        }
        catch (IOException e)
        {
            RuntimeLogger.error(e);
        }

        // Until the stream is closed or its buffer fills, written objects can sit in the
        // BufferedOutputStream rather than in the file.
        Helper.close(_outputStream);
    }

    public boolean init()
    {
        if (!FileUtil.isWritable(_outputFile))
        {
            // The message shows null when no output file was given, which avoids calling getPath
            // on null.
            String path = "null";

            if (_outputFile != null)
                path = _outputFile.getPath();

            RuntimeLogger.error("File " + path + " has no write permissions!");
            
            return false;
        }
        
        try
        {
            FileOutputStream fileOutputStream = new FileOutputStream(_outputFile);
	        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			// The ObjectOutputStream constructor writes the stream header that Reader's
			// ObjectInputStream reads when it opens.
			_outputStream = new ObjectOutputStream(bufferedOutputStream);
        }
        catch (FileNotFoundException e)
        {
            RuntimeLogger.error(e);
            return false;
        }
        catch (IOException e)
        {
            RuntimeLogger.error(e);
            return false;
        }

        return true;
    }

    /**
     * For classId 3 and lineNumber 42, one CoveredLine(3, 42) object is appended, and every call
     * adds a new object even for a line already reported.
     */
    public void lineCovered(int classId, int lineNumber)
    {
        writeObject(new CoveredLine(classId, lineNumber));
    }

    private void writeObject(Object obj)
    {
        try
        {            
            _outputStream.writeObject(obj);
            // Reset drops the stream's table of written objects, so the many event objects written
            // over a run are not kept alive by the stream.
            _outputStream.reset();
        }
        catch (IOException e)
        {
            RuntimeLogger.error(e);
        }
    }
}
