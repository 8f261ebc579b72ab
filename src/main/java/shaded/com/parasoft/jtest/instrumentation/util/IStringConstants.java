package shaded.com.parasoft.jtest.instrumentation.util;

/**
 * String constants shared by different components of the Jtest.
 */
public interface IStringConstants {

  /** Empty string */
  String EMPTY = "";

  /** Space character */
  String SPACE = " ";

  /** Comma character */
  String COMMA = ",";

  /** Opening brace character */
  String BRACE_LEFT = "[";

  /** Closing brace character */
  String BRACE_RIGHT = "]";

  /** .class extension */
  String DOT_CLASS = ".class";

  /** "class" extension */
  String CLASS = "class";

  /** "java" extension */
  String JAVA = "java";

  /** "jar" extension */
  String JAR = "jar";

  /** "war" extension */
  String WAR = "war";

  /** UTF-8 encoding */
  String UTF_8 = "UTF-8";

  /** The delimiter used within the full qualified class names - it is a string so it's easier to use. */
  String PACKAGE_SEPARATOR = ".";

  /**
   * The name space separator used within class names to ensure uniqueness of them. This string must not occur within
   * "normal" class names, i.e. like those built by adding different separators to the one above.
   */
  String UNIQUE_NAMESPACE_SEPARATOR = "%";

  /** Standard Java Inner class separator */
  String JAVA_INNER_CLASS_SEPARATOR = "$";

  /**
   * An inner class separator kept apart from "$". "&" cannot appear in a Java identifier, so it
   * never clashes with a character of a source class name.
   */
  String JTEST_INNER_CLASS_SEPARATOR = "&";
}
