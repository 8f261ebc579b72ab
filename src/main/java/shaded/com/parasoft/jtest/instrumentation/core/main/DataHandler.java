/*
 * Static helpers for the engine: ending an optional writer, deriving a class id from a file path,
 * and checking bytecode with ASM's CheckClassAdapter.
 */
package shaded.com.parasoft.jtest.instrumentation.core.main;

import java.io.File;

import shaded.com.parasoft.jtest.instrumentation.data.api.IWriter;
import shaded.org.objectweb.asm.ClassReader;
import shaded.org.objectweb.asm.ClassWriter;
import shaded.org.objectweb.asm.util.CheckClassAdapter;

/**
 * Handles instrumentation data.
 * 
 */
class DataHandler
{
  static void finish( IWriter writer )
  {
    if( writer != null ) {
      writer.finish();
    }
  }

  static int getFileHashCode( File file )
  {
    return file.getAbsolutePath().hashCode();
  }

  static boolean verifyBytecode( final byte[] abClazz )
  {
    ClassReader reader = new ClassReader( abClazz );
    // Any structural problem surfaces as a thrown exception, so the method only returns true, and
    // callers must catch.
    reader.accept( new CheckClassAdapter( new ClassWriter( 0 ) ), 0 );
    return true;
  }
}
