/*
 * Base for per-method collectors. It records every line number the method's code reports, in visit
 * order with duplicates kept. When the method ends, it appends one data object, built by the
 * subclass, to the list shared by the class visitor.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.collector;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import shaded.com.parasoft.jtest.instrumentation.data.api.BytecodeAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.api.IMethodData;
import shaded.org.objectweb.asm.Label;
import shaded.org.objectweb.asm.MethodVisitor;

abstract class AbstractMethodVisitor extends MethodVisitor
{
  private final List<Integer> _lines = new ArrayList<Integer>();
  private final List<IMethodData> _methods;
  protected final String _sMethodName;
  protected final String _sMethodDescriptor;
  /**
   * Access attributes derived from the method's flags, passed unchanged into the built data.
   */
  protected Set<BytecodeAttributes> _attributes;

  AbstractMethodVisitor( int api, MethodVisitor mv, final List<IMethodData> methods, final String sMethodName,
      final String sMethodDescriptor, final Set<BytecodeAttributes> attributes )
  {
    super( api, mv );
    _sMethodName = sMethodName;
    _sMethodDescriptor = sMethodDescriptor;
    _methods = methods;
    _attributes = attributes;
  }

  @Override
  public void visitEnd()
  {
    _methods.add( build( _lines ) );
    super.visitEnd();
  }

  @Override
  public void visitLineNumber( int line, Label start )
  {
    _lines.add( line );
    super.visitLineNumber( line, start );
  }

  /**
   * Called once from visitEnd with all recorded lines; the subclass decides the first-line value
   * that is passed along.
   */
  abstract IMethodData build( List<Integer> lines );
}
