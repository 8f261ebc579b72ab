package shaded.com.parasoft.jtest.instrumentation.util;

import java.io.File;

/**
 * A simple utility class for encoding/decoding test ids.
 */
public class TestIdEncDecUtil {

  /**
   * Static methods only. The private constructor blocks instantiation.
   */
  private TestIdEncDecUtil(){
    // static
  }

  /**
   * A POJO class representing a test ID elements.
   */
  public static class TestId {
    /**
     * Test class full name.
     */
    public final String sFullyQualifiedName;

    /**
     * Test class file absolute path name.
     */
    public final String sFileAbsolutePath;

    /**
     * Test method name.
     */
    public final String sMethodName;

    /**
     * Test project name.
     */
    public final String sProjectName;

    /**
     * @param aProjectName
     *          test project name
     * @param aFileAbsolutePath
     *          test file absolute path
     * @param aFullyQualifiedName
     *          test class full name
     * @param aMethodName
     *          test method name
     */
    public TestId( final String aProjectName, final String aFileAbsolutePath, final String aFullyQualifiedName, final String aMethodName) {
      sProjectName = aProjectName;
      sFileAbsolutePath = aFileAbsolutePath;
      sFullyQualifiedName = aFullyQualifiedName;
      sMethodName = aMethodName;
    }
  }

  /**
   * No encoded component may contain "#". decode finds the fields only by the positions of this
   * separator.
   */
  private static final String _SEPARATOR = "#";

  /**
   * Encodes the given filename, classname and methodname to a form that can be used as the id of an observation point.
   * @param aFile test file
   * @param aClassName
   *          full class name
   * @param aMethodName
   *          method name
   * @return encoded test data
   */
  public static String encode(final File aFile, final String aClassName, final String aMethodName) {
    // A null file leaves out the file segment, producing "class#method".
    return encode(aFile == null ? null : aFile.getAbsolutePath(), aClassName, aMethodName);
  }

  /**
   * Encodes the given classname and methodname to a form that can be used as the id of an observation point.
   *
   * @param aClassName
   *          full class name
   * @param aMethodName
   *          method name
   *
   * @return encoded test ID
   */
  public static String encode( final String aClassName, final String aMethodName ) {
    // The result has the form "a.b.C#m", with one separator.
    return encode(null, null, aClassName, aMethodName);
  }

  /**
   * Encodes the given filename, classname and methodname to a form that can be used as the id of an observation point.
   *
   * @param aFileAbsolutePath
   *          test file path
   * @param aClassName
   *          full class name
   * @param aMethodName
   *          method name
   *
   * @return encoded test ID
   */
  public static String encode( final String aFileAbsolutePath, final String aClassName, final String aMethodName ) {
    return encode(null, aFileAbsolutePath, aClassName, aMethodName);
  }

  /**
   * Encodes the given project name, filename, classname and methodname to a form that can be used as the id of an observation point.
   *
   * @param aProjectName
   *          name of the project under test
   * @param aFileAbsolutePath
   *          test file path
   * @param aClassName
   *          full class name
   * @param aMethodName
   *          method name
   *
   * @return encoded test ID
   */
  public static String encode( final String aProjectName, final String aFileAbsolutePath, final String aClassName, final String aMethodName ) {
    // The layout is [project#][file#]class#method. For example, ("p", "/t/A.java", "a/b/C", "m")
    // gives "p#/t/A.java#a.b.C#m".
    final StringBuffer buffer = new StringBuffer();
    if (aProjectName != null) {
      buffer.append(aProjectName);
      buffer.append(_SEPARATOR);
    }
    if (aFileAbsolutePath != null) {
      buffer.append(aFileAbsolutePath);
      buffer.append(_SEPARATOR);
    }
    // Internal names are stored with dots, so "a/b/C" becomes "a.b.C". The class name must be
    // non-null.
    buffer.append(replaceSlash(aClassName));
    buffer.append(_SEPARATOR);
    // A null method name is appended as the text "null".
    buffer.append(aMethodName);
    return buffer.toString();
  }

  private static String replaceSlash( final String aString ) {
    return aString.replace('/', '.');
  }

  /**
   * Decodes the given test ID to its constituents.
   *
   * @param aEncodedTestId
   *          encoded test ID
   * @return
   *          a test ID holding (project, filename, classname, methodname)
   */
  public static TestId decode( final String aEncodedTestId ) {
    // Null, empty and whitespace-only input is rejected before any parsing.
    if (aEncodedTestId == null || aEncodedTestId.trim().length() == 0) {
      throw new IllegalArgumentException("Got empty or null string to decode");
    }
    final int first = aEncodedTestId.indexOf(_SEPARATOR);
    final int second = aEncodedTestId.indexOf(_SEPARATOR, first + 1);
    final int last = aEncodedTestId.lastIndexOf(_SEPARATOR);
    String project = null;
    String filename = null;
    String classname;
    String methodname;
    // The field layout is chosen by separator count. One separator means class#method. Two mean
    // file#class#method. Three or more mean project#file#class#method.
    if (second < 0) {
      classname = aEncodedTestId.substring(0, first);
      methodname = aEncodedTestId.substring(first + 1);
    } else if (second == last) {
      filename = aEncodedTestId.substring(0, first);
      classname = aEncodedTestId.substring(first + 1, second);
      methodname = aEncodedTestId.substring(second + 1);
    } else {
      project = aEncodedTestId.substring(0, first);
      filename = aEncodedTestId.substring(first + 1, second);
      // Any separators beyond the third stay inside classname. The method name is always the text
      // after the last "#".
      classname = aEncodedTestId.substring(second + 1, last);
      methodname = aEncodedTestId.substring(last + 1);
    }
    return new TestId(project, filename, classname, methodname);
  }

}
