/*
 * Reads a class file into a byte array by letting ASM's ClassReader consume the stream, and writes
 * a byte array back over a file. The file-based methods log any I/O failure and report it through
 * their return value (null or false) instead of throwing, and they close their stream in a finally
 * block on every path.
 */
package shaded.com.parasoft.jtest.instrumentation.core.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import shaded.com.parasoft.jtest.instrumentation.util.Helper;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;
import shaded.javax.annotation.CheckForNull;
import shaded.javax.annotation.Nonnull;
import shaded.org.objectweb.asm.ClassReader;

/**
 * Utility for reading and writing .class files as byte arrays.
 * 
 */
public class ManipulationUtil {

  @CheckForNull
  public static byte[] readBytecode( @Nonnull final File clazz )
  {
    InputStream is = null;
    try {
      is = new FileInputStream( clazz );
      return readBytecode( is );
    }
    catch( IOException e ) {
      RuntimeLogger.error( e );
      return null;
    }
    finally {
      Helper.close( is );
    }
  }

  public static byte[] readBytecode( final InputStream classFileStream ) throws IOException
  {
    // The ClassReader reads the whole stream while it is constructed, and its public b field holds
    // the loaded bytes, which are returned.
    return new ClassReader( classFileStream ).b;
  }

  public static boolean writeBytecode( final File clazz, final byte[] abClazz )
  {
    OutputStream os = null;
    try {
      // Passing false opens the file in overwrite mode, so an existing file is truncated rather
      // than appended to.
      os = new FileOutputStream( clazz, false );
      os.write( abClazz );
      return true;
    }
    catch( FileNotFoundException e ) {
      RuntimeLogger.error( e );
      return false;
    }
    catch( IOException e ) {
      RuntimeLogger.error( e );
      return false;
    }
    finally {
      Helper.close( os );
    }
  }
}
