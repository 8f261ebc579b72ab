/*
 * Serializable record of one method: its name, descriptor, bytecode attributes, executable source
 * lines and constructor line. DataFactory.createDataFor builds it. The executable lines list is
 * copied into a set, which drops duplicates and order, while the attributes set is kept by
 * reference.
 */
package shaded.com.parasoft.jtest.instrumentation.data.implementation;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shaded.com.parasoft.jtest.instrumentation.data.api.BytecodeAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.api.IMethodData;

public class MethodData implements IMethodData, Serializable {

	private static final long serialVersionUID = 1L;

	private final Set<Integer> _executableLines = new HashSet<Integer>();
	private final int _constructorLine;
	private final String _sMethodName;
	private final String _sMethodDescriptor;
	private Set<BytecodeAttributes> _methodAttributes;

	@Deprecated
	private MethodData() {
		// Placeholder values for serialization only; -10 differs from -1, so isConstructor reports
		// true on such an instance.
		_constructorLine = -10;
		_sMethodDescriptor = null;
		_sMethodName = null;
		_methodAttributes = null;
	}

	MethodData(String sMethodName, String sMethodDescriptor, List<Integer> executableLines, Set<BytecodeAttributes> methodAttributes, int constructorLine) {
	  // The list is copied, so later changes to the caller's list do not affect this record; for
	  // example [5, 7, 7] becomes the set {5, 7}. A null list throws a NullPointerException from
	  // addAll.
	  _executableLines.addAll(executableLines);

		_constructorLine = constructorLine;
		_sMethodName = sMethodName;
		_sMethodDescriptor = sMethodDescriptor;
		_methodAttributes = methodAttributes;
	}

	public Set<BytecodeAttributes> getAttributes() { return _methodAttributes; }

	public int getConstructorLine() {
		return _constructorLine;
	}

	public String getDescriptor() {
		return _sMethodDescriptor;
	}

	public Set<Integer> getExecutableLines() {
		return _executableLines;
	}

	public String getName() {
		return _sMethodName;
	}

	public boolean isConstructor() {
		// -1 is the only value meaning "not a constructor"; any other line number, including 0,
		// counts as a constructor.
		if (_constructorLine != -1) {
			return true;
		}
		return false;
	}
}
