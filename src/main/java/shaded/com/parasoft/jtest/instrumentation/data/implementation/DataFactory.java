package shaded.com.parasoft.jtest.instrumentation.data.implementation;

import java.util.List;
import java.util.Set;

import shaded.com.parasoft.jtest.instrumentation.data.api.BytecodeAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.api.IClassAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.api.IClassData;
import shaded.com.parasoft.jtest.instrumentation.data.api.IMethodData;

/**
 * Factory creating data objects used for instrumentation data.
 */
public class DataFactory {

	/**
	 * Creates data object for class attributes.
	 * @param access
	 * @param classId
	 * @param className
	 * @param enclosingMethod
	 * @param sourceFile
	 * @return IClassAttributes
	 * @see IClassAttributes
	 */
	public static IClassAttributes createAttributes(int access, int classId, String className, String enclosingMethod, String sourceFile) {
		// Public entry point for these data objects, since the constructors of ClassAttributes,
		// ClassData and MethodData are package-private.
		return new ClassAttributes(access, classId, className, enclosingMethod, sourceFile);
	}

	/**
	 * Creates data object with all instrumentation information collected
	 * when visiting given class methods and classes structure.
	 * @param attributes
	 * @param methods
	 * @param innerClasses
	 * @return IClassData
	 * @see IClassAttributes
	 * @see IMethodData
	 */
	public static IClassData createDataFor(IClassAttributes attributes, List<IMethodData> methods, List<String> innerClasses) {
		// attributes must be non-null; its access flags are decoded when the ClassData is built.
		return new ClassData(attributes, methods, innerClasses);
	}

	/**
	 * Creates data object for method description.
	 * @param sMethodName
	 * @param sMethodDescriptor
	 * @param executableLines
	 * @param methodAttributes
	 * @param constructorLine
	 * @return IMethodData
	 */
	public static IMethodData createDataFor(String sMethodName, String sMethodDescriptor, List<Integer> executableLines, Set<BytecodeAttributes> methodAttributes, int constructorLine) {
		// executableLines must be non-null. Its values are copied into a set. Pass -1 as
		// constructorLine for a method that is not a constructor.
		return new MethodData(sMethodName, sMethodDescriptor, executableLines, methodAttributes, constructorLine);
	}
}
