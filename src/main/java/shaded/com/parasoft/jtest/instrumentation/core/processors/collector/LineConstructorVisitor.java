/*
 * Method collector for constructors. Besides all lines, it remembers the first line number
 * reported and passes it to the data factory; if no line number is ever reported, -1 is passed.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.collector;

import java.util.List;
import java.util.Set;

import shaded.com.parasoft.jtest.instrumentation.data.api.BytecodeAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.api.IMethodData;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.DataFactory;
import shaded.org.objectweb.asm.Label;
import shaded.org.objectweb.asm.MethodVisitor;

class LineConstructorVisitor extends AbstractMethodVisitor
{
  private int _firstLine = -1;

  LineConstructorVisitor( int api, MethodVisitor mv, final List<IMethodData> methods, final String sMethodName,
      final String sMethodDescriptor, final Set<BytecodeAttributes> attributes )
  {
    super( api, mv, methods, sMethodName, sMethodDescriptor, attributes );
  }

  @Override
  public void visitLineNumber( int line, Label start )
  {
    if( _firstLine == -1 ) {
      _firstLine = line;
    }
    super.visitLineNumber( line, start );
  }

  @Override
  IMethodData build( List<Integer> lines )
  {
    return DataFactory.createDataFor( _sMethodName, _sMethodDescriptor, lines, _attributes, _firstLine );
  }
}
