/*
 * Single-use driver that parses one class's bytes with ASM, feeds them to a StaticClassVisitor
 * seeded with the reader's class name and access flags, and returns the built class data. It also
 * records the interface flag and the class version, which keep their defaults (false and -1) until
 * visit() is called.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.collector;

import shaded.com.parasoft.jtest.instrumentation.data.api.FlagsUtil;
import shaded.com.parasoft.jtest.instrumentation.data.api.IClassData;
import shaded.org.objectweb.asm.ClassReader;
import shaded.org.objectweb.asm.Opcodes;

/**
 * Visits class bytecode and collects needed data.
 * 
 */
final class Visitor {
  private final byte[] _abClazz;
  private final int _classId;
  private boolean _bIsInterface = false;
  private int _classVersion = -1;

  private Visitor( byte[] clazz, int classId ) {
    _abClazz = clazz;
    _classId = classId;
  }

  int getClassVersion() {
    return _classVersion;
  }

  boolean isInterface() {
    return _bIsInterface;
  }

  IClassData visit() {
    ClassReader reader = new ClassReader( _abClazz );
    // The interface flag is read from the header before the full visit.
    _bIsInterface = isInterface( reader );
    StaticClassVisitor cv = new StaticClassVisitor( Opcodes.ASM5, false, reader.getClassName(), _classId, reader.getAccess() );
    // Flags 0 give a full parse that keeps debug info, so source and line number entries reach the
    // collectors.
    reader.accept( cv, 0 );
    _classVersion = cv.getClassVersion();
    return cv.buildAndValidate();
  }

  static Visitor createVisitorFor( byte[] clazz, int classId ) {
    return new Visitor( clazz, classId );
  }

  private static boolean isInterface( ClassReader reader ) {
    return FlagsUtil.isInterface( reader.getAccess() );
  }
}
