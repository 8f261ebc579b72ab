/*
 * Serializable record of what was gathered for one class: its id, names, source file, method
 * records and inner class names. DataFactory.createDataFor builds it from an IClassAttributes and
 * two lists. The access flags are decoded into a BytecodeAttributes set once, at construction, and
 * the raw int is not kept. Both lists are stored by reference, so later changes the caller makes
 * to them show through getMethods and getInnerClasses.
 */
package shaded.com.parasoft.jtest.instrumentation.data.implementation;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import shaded.com.parasoft.jtest.instrumentation.data.api.BytecodeAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.api.FlagsUtil;
import shaded.com.parasoft.jtest.instrumentation.data.api.IClassAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.api.IClassData;
import shaded.com.parasoft.jtest.instrumentation.data.api.IMethodData;
import shaded.com.parasoft.jtest.instrumentation.util.Helper;

public class ClassData implements IClassData, Serializable {

  private static final long serialVersionUID = 1L;
	private final List<IMethodData> _methods;
	private final Set<BytecodeAttributes> _bytecodeAttributes;
	private final List<String> _innerClasses;
	private final int _classId;
	private final String _sClassName;
	private final String _sEnclosingMethod;
	private final String _sSourceFile;

	/*
	 * For serialization purpose only. Deprecated in case of detection use.
	 */
	@Deprecated
	private ClassData() {
		// Final fields must be assigned in every constructor, so this serialization-only
		// constructor fills them with null and a class id of -1.
		_methods = null;
		_bytecodeAttributes = null;
		_innerClasses = null;
		_classId = -1;
		_sClassName = null;
		_sEnclosingMethod = null;
		_sSourceFile = null;
	}

	ClassData(IClassAttributes attributes, List<IMethodData> methods, List<String> innerClasses) {
		_methods = methods;
		_innerClasses = innerClasses;
		// Only the decoded set from FlagsUtil is stored, so getBytecodeAttributes is the sole view
		// of the class's access flags.
		_bytecodeAttributes = FlagsUtil.getAttributes(attributes.getAccessFlags());
		_classId = attributes.getClassId();
		_sClassName = attributes.getClassName();
		_sEnclosingMethod = attributes.getEnclosingMethod();
		_sSourceFile = attributes.getSourceFile();
	}

	public Set<BytecodeAttributes> getBytecodeAttributes() { return _bytecodeAttributes; }

	public int getClassId() { return _classId; }

	public String getClassName() { return _sClassName; }

	public String getEnclosingMethod() { return _sEnclosingMethod; }

	public List<String> getInnerClasses() { return _innerClasses; }

	public List<IMethodData> getMethods() { return _methods; }

	public String getSourceFileName() { return _sSourceFile; }

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		// The class name line is left out when the name is null, but the inner classes section is
		// always written.
		if (_sClassName != null) {
			builder.append("Class name : " + _sClassName).append(Helper.LINE_SEPARATOR);
		}
		List<String> innerClasses = getInnerClasses();
		// With inner classes ["A$1", "A$B"] the output has the header line followed by two name
		// lines. An empty list gives the single line "No inner classes".
		if (innerClasses.size() != 0) {
			builder.append("Inner Classes: ").append(Helper.LINE_SEPARATOR);
			for (String innerClass : innerClasses) {
				builder.append(innerClass).append(Helper.LINE_SEPARATOR);
			}
		} else {
			builder.append("No inner classes").append(Helper.LINE_SEPARATOR);
		}

		return builder.toString();
	}
}
