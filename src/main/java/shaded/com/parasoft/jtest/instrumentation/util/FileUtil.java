package shaded.com.parasoft.jtest.instrumentation.util;

import java.io.File;

/**
 * Provides useful methods for analyzing and manipulating of files
 */
public final class FileUtil {

  private FileUtil() {
    // to prevent instantiation of this class
  }

  /**
   * Get some file which is not exist - actually av variant of <code>aFile</code> file with suffixed index.
   *
   * @param aFile
   *          file to check.
   * @return same file if such file is not exist, and not existing variant of <code>aFile</code> otherwise.
   */
  public static File getAnotherIfExists( File aFile) {
    // A name that does not exist yet is returned unchanged, so the common case makes no new File.
    if (!aFile.exists() ) {
      return aFile;
    }
    int index = 0;
    File fileToTest = aFile;
    while (fileToTest.exists()) {
      // The index is appended to the full path, extension included: "cov.ser" tries "cov.ser0",
      // then "cov.ser1", until one does not exist.
      fileToTest = new File(aFile.getAbsolutePath() + index);
      index++;
    }
    return fileToTest;
  }

  public static boolean isClassFile(final File f) {
    return isClassFile(f.getName());
  }

  public static boolean isClassFile( final String file) {
    // The match ignores case, so "A.CLASS" counts as a class file.
    return IStringConstants.CLASS.equalsIgnoreCase(getExtension(file));
  }

  /**
   * Checks whether given String is empty or null after trimming.
   *
   * @param s
   *          String to test
   * @return true if String is empty or <code>null</code>
   */
  public static boolean isEmptyStringTrimmed( final String s) {
    return s == null || s.trim().length() == 0;
  }

  public static boolean isJarWarFile( final File file) {
    String extension = getExtension(file);
    if (IStringConstants.JAR.equalsIgnoreCase(extension) || IStringConstants.WAR.equalsIgnoreCase(extension)) {
      return true;
    }
    return false;
  }

  public static boolean isJavaFile( final String file) {
    return IStringConstants.JAVA.equalsIgnoreCase(getExtension(file));
  }

  public static boolean isReadable( final File f) {
    // Null-safe. A directory is never readable here, even when the platform would allow reading
    // it.
    return f != null && f.exists() && !f.isDirectory() && f.canRead();
  }

  public static boolean isWritable( final File f) {
    if (f == null) {
      return false;
    }
    // A file that does not exist yet counts as writable. The parent directory is not checked.
    if (!f.exists()) {
      return true;
    }
    return !f.isDirectory() && f.canWrite();
  }

  public static String trimExtension( final String file) {
    // This cuts at the last ".ext", so "a.b.Foo.class" becomes "a.b.Foo". A name with no dot is
    // returned as it is.
    final int end = file.lastIndexOf(IStringConstants.PACKAGE_SEPARATOR + getExtension(file));
    return end < 0 ? file : file.substring(0, end);
  }

  /**
   * Returns extension of specified file.
   *
   * @param f
   *          file to scan its extension
   * @return extension, empty string if not found or extension is empty string, not <code>null</code>
   */
  private static String getExtension(final File f) {
    return getExtension(f.getName());
  }

  /**
   * Returns extension of specified file.
   *
   * @param p
   *          file name to scan its extension
   * @return extension, empty string if not found or extension is empty string, not <code>null</code>
   */
  private static String getExtension(final String p) {
    if (Helper.isEmptyStringTrimmed(p)) {
      return IStringConstants.EMPTY;
    }
    // Only the last dot counts: "x.tar.gz" gives "gz" and "Makefile" gives "". A blank name also
    // gives "".
    final int dotIndex = p.lastIndexOf('.');
    if (dotIndex > -1) {
      return p.substring(dotIndex + 1);
    }
    return IStringConstants.EMPTY;
  }
}
