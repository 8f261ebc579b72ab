package shaded.com.parasoft.jtest.instrumentation.util;

/**
 * Provides useful methods for analyzing and manipulating of strings
 */
public final class StringUtil {

  private StringUtil() {
    // to prevent instantiation of this class
  }

  /**
   * Strips the package part of an internal name: "java/lang/String" gives "String". Only '/' is
   * recognized, so dotted names come back unchanged. Null returns null.
   */
  public static String trimClassName( final String fullClassName ) {
    if (fullClassName == null) {
      return null;
    }
    final int index = fullClassName.lastIndexOf('/');
    if (index < 0) {
      return fullClassName;
    }
    return fullClassName.substring(index + 1);
  }
}
