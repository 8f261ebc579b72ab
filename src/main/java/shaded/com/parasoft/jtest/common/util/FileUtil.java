package shaded.com.parasoft.jtest.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Container of helper methods for file management.
 */
public class FileUtil{
  
  /**
   * Name of the subdirectory created under the configuration directory by getRuntimeFilesDir.
   */
  private static String DEFAULT_RUNTIME_COVERAGE_DIRECTORY = "runtime_coverage";
  
  /**
   * Names look like name.yyyyMMdd-HHmmss.ext with one-second resolution, so two calls within the
   * same second produce the same path.
   */
  private static final DateFormat _DATE_FORMAT = new SimpleDateFormat("yyyyMMdd-HHmmss");

  /**
   * Name of configuration directory of Jtest.
   */
  private static final String _CONFIG_DIR_NAME = ".jtest";

  /**
   * Disable instantiation.
   */
  private FileUtil(){
    //nothing to do.
  }
  
  /**
   * return file generated from given dir name, extension and timestamp. timestamp is added before
   * extension but after filename.
   * 
   * @param sourceFile
   * @param name
   * @param extension
   * @param addTimestamp
   */
  public static String generateTemporaryPath(File sourceFile, String name, String extension, boolean addTimestamp) {

    // sourceFile is used as the parent directory. For example, dir /tmp, name "run" and extension
    // "xml" with a timestamp give /tmp/run.<yyyyMMdd-HHmmss>.xml.
    StringBuilder sbPath = new StringBuilder();
    sbPath.append(sourceFile.getAbsolutePath());
    sbPath.append(File.separatorChar);
    sbPath.append(name);

    if (addTimestamp) {
      sbPath.append(".");
      Calendar cal = new GregorianCalendar();
      // A SimpleDateFormat is not safe for concurrent use.
      synchronized (_DATE_FORMAT) {
        sbPath.append(_DATE_FORMAT.format(cal.getTime()));
      }
    }

    // A null extension leaves the name without a trailing dot.
    if (extension != null) {
      sbPath.append(".");
      sbPath.append(extension);
    }

    return sbPath.toString();
  }

  /**
   * Recursively deletes given file/directory:
   * <ul><li>for a file - deletes the file, <li>for a directory - deletes all files and sub-directories and then deletes the directory.
   * @param file the file to delete.
   */
  public static void recursiveDelete(File file) {
    if (!file.exists()) {
      return;
    }
    // Children are deleted first because File.delete does not remove a non-empty directory.
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      // Null when the directory cannot be listed.
      if (files != null) {
        for(File subFile : files){
          recursiveDelete(subFile);
        }
      }
    }
    file.delete();
  }

  /**
   * Returns the configuration directory of Jtest.
   * @return Jtest configuration directory, null on error.
   */
  public static File getConfigDir() {
    String sBaseDir = System.getProperty("user.home");

    if (sBaseDir == null) {
      return null;
    }

    File dir = new File(sBaseDir, _CONFIG_DIR_NAME);

    // A regular file occupying the config path is deleted so the directory can be created in its
    // place.
    if (dir.exists()) {
      if (dir.isFile()){
        dir.delete();
        dir.mkdir();
      }
    }
    else {
      // mkdirs also creates any missing parents of the home-relative path.
      dir.mkdirs();
      dir.mkdir();
    }
    return dir;
  }

  /**
   * @return directory for runtime files.
   */
  public static File getRuntimeFilesDir() {
    
    // If user.home is unset this is null, and File(null, name) then yields a path relative to the
    // working directory.
    File homeDir = getConfigDir();
    File runtimeDir = new File(homeDir, DEFAULT_RUNTIME_COVERAGE_DIRECTORY);
    // mkdir leaves an existing directory untouched and creates only the last level, so the config
    // directory has to exist already.
    runtimeDir.mkdir();
    return runtimeDir;
  }

  /**
   * Return all files whose filenames contain filename of the example file
   * file.getSimpleName();
   * 
   * @param toFind filename to find.
   * @return the list of files whose filenames contain filename of the example file file.getSimpleName().
   */
  public static Set<File> findSimilarFiles(File toFind) {
    // Only regular or missing files are accepted; for a missing file, its directory is still
    // searched.
    if (toFind.isDirectory()) {
      throw new IllegalArgumentException("Arg file points to directory " + toFind);
    }
    // A bare name has no parent, so its directory is the working directory.
    File location = toFind.getAbsoluteFile().getParentFile();
    
    // Insertion order is kept, so toFind comes first when it exists, and adding it again in the
    // loop has no effect.
    Set<File> resultFiles = new LinkedHashSet<File>();
    if (toFind.exists()) {
      resultFiles.add(toFind);
    }
    
    File[] filesInDir = location.listFiles();
    if (filesInDir == null) {
      return resultFiles;
    }
    
    for (File file : filesInDir) {
      // This is a substring match on the name: for a.txt, both a.txt.bak and data.txt are
      // included. Directories never are.
      if (file.getName().contains(toFind.getName()) && file.isFile()) {
        // Named like toFind, relative when toFind is, so toFind itself is not added twice.
        resultFiles.add(new File(toFind.getParentFile(), file.getName()));
      }
    }
    
    return resultFiles;
  }

  /**
   * Reads characters from the specified buffered reader into a string.
   * @param reader the <code>BufferedReader</code>.
   * @return file content.
   * @throws IOException when reading from <code>BufferedReader</code> fails.
   */
  public static String readFile(BufferedReader reader) throws IOException {
    StringBuffer content = new StringBuffer();
    char cbuff[] = new char[1024];
    // Reading continues until read reports end of stream; the reader is not closed here and stays
    // owned by the caller.
    int nread = reader.read(cbuff, 0, cbuff.length);
    while (nread > 0){
      content.append(String.valueOf(cbuff, 0, nread));
      nread = reader.read(cbuff, 0, cbuff.length);
    }
    return content.toString();
  }
  
  /**
   * Returns canonical representation of pathname argument. <br>
   * For exemplary <code>path=".", ".", ".."</code> methods returns what is returned by  
   * <code>{@link java.io.File#getAbsolutePath()}</code> on appropriate {@link File} with fixed
   * paths by use of <code>{@link File#getCanonicalPath()}</code>.
   * @param path
   * @return canonical path of <code>path</code>; when <code>File.getCanonicalPath()</code> throws
   * {@link IOException} method returns <code>File.getAbsolutePath()</code> for given argument. 
   */
	public static String toCanonicalPath(String path) {
		String result;
		// Null maps to null rather than throwing.
		if (path == null) {
			result = null;
		}
		else {
			File file = new File(path);
			try {
				result = file.getCanonicalPath();
			} catch (IOException ex) {
				// Falls back to the absolute, non-canonical path when resolution fails.
				result = file.getAbsolutePath();
			}
		}
		return result;
	}
  
  /**
   * As this method use native method {@link #toCanonicalPath(String)} users should be aware
   * of performance degradation.
   * @param input list of paths probably to fix
   * @returns list of fixed paths
   * @see {@link #toCanonicalPath(String)} for details.  
   */
  public static List<String> toCanonicalPaths(List<String> input){
    // The empty result is immutable, unlike the ArrayList returned for non-empty input.
    if (input == null || input.isEmpty()) {
      return Collections.emptyList(); 
    }
    return toCanonicalPaths(input,new ArrayList<String>(input.size()));
  }
  
  /**
   * As this method use native methods {@link #toCanonicalPath(String)} users should be aware
   * of performance degradation.
   * @param input set of paths probably to fix.
   * @returns set of fixed paths.
   * @see {@link #toCanonicalPath(String)} for details.  
   */
  public static Set<String> toCanonicalPaths(Set<String> input){
    if (input == null || input.isEmpty()) {
      return Collections.emptySet();
    }
    // Paths that canonicalize to the same string merge, so the result can be smaller than the
    // input.
    return toCanonicalPaths(input,new HashSet<String>(input.size()));
  }

	/*
   * Moves elements from <code>input</code> to <code>result</code> with path fixed by 
   * <code>this.toCanonicalPath(String)</code>
   * For count of <code>input.size()</code> is equals to <code>result.size()</code> contents of 
   * both collections is identical with exception for fixed paths. 
   * For {@link Set} as input paths duplicated are removed.
   */
  private static <T extends Collection<String>> T toCanonicalPaths(T input, T result) {  
    // Each element goes through toCanonicalPath, so a null element becomes a null entry.
    for (String path : input) {
      result.add(toCanonicalPath(path));
    }
    return result;
  }
  
}
