/*
 * Method collector for ordinary methods: it builds method data from the name, descriptor,
 * attributes and recorded lines, always passing -1 as the first line because only the constructor
 * collector tracks one.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.collector;

import java.util.List;
import java.util.Set;

import shaded.com.parasoft.jtest.instrumentation.data.api.BytecodeAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.api.IMethodData;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.DataFactory;
import shaded.org.objectweb.asm.MethodVisitor;

class LineMethodVisitor extends AbstractMethodVisitor
{
  LineMethodVisitor( int api, MethodVisitor mv, final List<IMethodData> methods, final String sMethodName,
      final String sMethodDescriptor, final Set<BytecodeAttributes> attributes )
  {
    super( api, mv, methods, sMethodName, sMethodDescriptor, attributes );
  }

  @Override
  IMethodData build( List<Integer> lines )
  {
    return DataFactory.createDataFor( _sMethodName, _sMethodDescriptor, lines, _attributes, -1 ); // -1 indicates no line
  }
}
