/*
 * ASM class visitor that gathers static facts about one class during a single read: its version,
 * source file name, enclosing method, inner class names and per-method line data. Constructors get
 * a LineConstructorVisitor and all other methods a LineMethodVisitor, each appending to the shared
 * _methods list. Access flags, id and name come from the caller up front. buildAndValidate must
 * run after the reader's accept has finished, so that every gathered field is filled.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.collector;

import java.util.ArrayList;
import java.util.Set;

import shaded.com.parasoft.jtest.instrumentation.core.processors.common.EmptyMV;
import shaded.com.parasoft.jtest.instrumentation.data.api.BytecodeAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.api.FlagsUtil;
import shaded.com.parasoft.jtest.instrumentation.data.api.IClassAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.api.IClassData;
import shaded.com.parasoft.jtest.instrumentation.data.api.IMethodData;
import shaded.com.parasoft.jtest.instrumentation.data.api.MethodNamingUtil;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.DataFactory;
import shaded.com.parasoft.jtest.instrumentation.util.InstrumentationUtil;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;
import shaded.org.objectweb.asm.ClassVisitor;
import shaded.org.objectweb.asm.MethodVisitor;
import shaded.org.objectweb.asm.Opcodes;

class StaticClassVisitor extends ClassVisitor
{
  private final int _accessFlags;
  private final boolean _bDebug;
  private final int _classId;
  /**
   * Names from the InnerClasses attribute that pass isInnerClass, kept in attribute order without
   * removing duplicates.
   */
  private final ArrayList<String> _innerClasses = new ArrayList<String>();
  /**
   * Shared with every method collector, each of which appends one entry when its method ends.
   */
  private final ArrayList<IMethodData> _methods = new ArrayList<IMethodData>();
  private final String _sClassName;

  /**
   * Both stay null when the class file has no enclosing-method or source attribute.
   */
  private String _sEnclosingMethod = null;
  private String _sSourceFileName = null;
  /**
   * Stays -1 until visit is called by the reader.
   */
  private int _classVersion = -1;

  StaticClassVisitor( final int api, final boolean bDebug, final String sClassName, final int classId, final int access )
  {
    super( api );
    _sClassName = sClassName;
    _classId = classId;
    _bDebug = bDebug;
    _accessFlags = access;
  }

  public int getClassVersion()
  {
    return _classVersion;
  }

  @Override
  public void visit( final int version, final int access, final String name, final String signature,
      final String superName, final String[] interfaces )
  {
    _classVersion = version;
    super.visit( version, access, name, signature, superName, interfaces );
  }

  @Override
  public void visitInnerClass( final String name, final String outerName, final String innerName, final int access )
  {
    if( isInnerClass( name, outerName, innerName, access ) ) {
      _innerClasses.add( name );
    }
    super.visitInnerClass( name, outerName, innerName, access );
  }

  @Override
  public MethodVisitor visitMethod( final int access, final String sMethodName, final String desc,
      final String signature, final String[] exceptions )
  {
    // Attributes are computed once per method from its access flags and handed to the collector.
    Set<BytecodeAttributes> attributes = FlagsUtil.getAttributes( access );

    if( InstrumentationUtil.isConstructor( sMethodName ) ) {
      return new LineConstructorVisitor( Opcodes.ASM5, new EmptyMV( Opcodes.ASM5 ), _methods, sMethodName, desc,
          attributes );
    }

    return new LineMethodVisitor( Opcodes.ASM5, new EmptyMV( Opcodes.ASM5 ), _methods, sMethodName, desc, attributes );
  }

  @Override
  public void visitOuterClass( final String sOwner, final String sEnclosingMethod,
      final String sEnclosingMethodDescriptor )
  {
    super.visitOuterClass( sOwner, sEnclosingMethod, sEnclosingMethodDescriptor );
    // A class nested outside any method, such as one declared in an initializer, reports a null
    // name and descriptor, so the field stays null.
    if( sEnclosingMethod != null && sEnclosingMethodDescriptor != null ) {
      _sEnclosingMethod = MethodNamingUtil.encode( sEnclosingMethod, sEnclosingMethodDescriptor );
    }
  }

  @Override
  public void visitSource( final String sSource, final String sDebug )
  {
    super.visitSource( sSource, sDebug );
    _sSourceFileName = sSource;
  }

  IClassData buildAndValidate()
  {
    // Combines the flags, id and name supplied at construction with the values gathered during the
    // visit.
    IClassAttributes attributes = DataFactory.createAttributes( _accessFlags, _classId, _sClassName, _sEnclosingMethod,
        _sSourceFileName );
    IClassData classData = DataFactory.createDataFor( attributes, _methods, _innerClasses );
    RuntimeLogger.warn( "Classdata: " + classData.toString() );
    return classData;
  }

  boolean isInnerClass( final String name, final String outerName, final String innerName, final int access )
  {
    // An entry is dropped when it is the visited class itself or any substring of its name, such
    // as its outer class. Example: while visiting a/B$1, entry a/B is dropped because a/B$1
    // contains it, while a/B$1$2 is kept.
    if( _sClassName.equals( name ) ) {
      return false;
    }
    if( _sClassName.contains( name ) ) {
      return false;
    }
    return true;
  }
}
