/*
 * Immutable holder for the five values describing a class, built through its package-private
 * constructor, which DataFactory.createAttributes calls; ClassData copies these values out and
 * turns the raw access flags into a set of bytecode attributes.
 */
package shaded.com.parasoft.jtest.instrumentation.data.implementation;

import shaded.com.parasoft.jtest.instrumentation.data.api.IClassAttributes;

public class ClassAttributes implements IClassAttributes {

	private final int _accessFlags;
	private final int _classId;
	private final String _sClassName;
	private final String _sEnclosingMethod;
	private final String _sSourceFile;

	/**
	 * Values are stored exactly as given, with no null or range checks.
	 */
	ClassAttributes(int access, int classId, String className, String enclosingMethod, String sourceFile) {
		super();
		_accessFlags = access;
		_classId = classId;
		_sClassName = className;
		_sEnclosingMethod = enclosingMethod;
		_sSourceFile = sourceFile;
	}

	public int getAccessFlags() { return _accessFlags; }

	public int getClassId() { return _classId; }

	public String getClassName() { return _sClassName; }

	public String getEnclosingMethod() { return _sEnclosingMethod; }

	public String getSourceFile() { return _sSourceFile; }
}
