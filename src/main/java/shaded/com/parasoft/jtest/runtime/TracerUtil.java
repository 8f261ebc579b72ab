package shaded.com.parasoft.jtest.runtime;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import shaded.com.parasoft.jtest.execution.runtime.api.IRuntimeConsts;
import shaded.com.parasoft.jtest.instrumentation.util.Helper;
import shaded.com.parasoft.jtest.instrumentation.util.Output;

/**
 * Used to get TracerDaemon, handle determining output path, etc.
 */
public class TracerUtil
{

  /**
   * Get existing TracerDaemon or create a new one if one was not already created.
   * @return existing or newly created TracerDaemon
   */
  public synchronized static ITracerDaemon getTracerDaemon()
  {
    // The static lock is this Class object, so find-then-create is atomic only among callers of
    // this copy of TracerUtil. A copy loaded by another class loader locks separately.
    ITracerDaemon daemon = findTracerDaemon();
    if (null == daemon)
    {
      daemon = makeTracerDaemonImpl( true );
    }
    return daemon;
  }

  /**
   * Creates a new TracerDaemon if none exists yet; otherwise returns the
   * existing one.
   * @return created or existing TracerDaemon
   */
  public synchronized static ITracerDaemon makeTracerDaemon(boolean bAutostart)
  {
    ITracerDaemon daemon = findTracerDaemon();
    if (daemon != null)
    {
      Output.message("TracerDaemon already created!!");
      return daemon;
    }
    return makeTracerDaemonImpl( bAutostart );
  }

  /**
   * Create and start a TracerDaemon as a daemon thread.
   * @param bAutostart
   * @return The started TracerDaemon
   */
  private static TracerDaemon makeTracerDaemonImpl(boolean bAutostart)
  {
    TracerDaemon tracerDaemon = new TracerDaemon( bAutostart );
    // setDaemon must come before start, since it throws IllegalThreadStateException afterwards. As
    // a daemon thread it does not keep the JVM alive.
    tracerDaemon.setDaemon( true );
    tracerDaemon.start();
    return tracerDaemon;
  }

  /**
   * Attempts to discover if a TracerDaemon exists already. This is used by both
   * the tracer's "getTracerDaemon()" and "makeTracerDaemon()" implementations.
   * @return the discovered TracerDaemon or null
   */
  private static ITracerDaemon findTracerDaemon()
  {
    ITracerDaemon daemon = null;
    // Searching from the root group finds a daemon started under any thread group.
    ThreadGroup rootThreadGroup = findRootThreadGroup( Thread.currentThread()
        .getThreadGroup() );
    Thread[] threads = findAllThreads( rootThreadGroup );
    // Resolved through this class's own loader, so the equals test below tells a same-loader
    // instance from a foreign one.
    Class serializerClass = TracerDaemon.class;
    String serializerClassName = serializerClass.getName();
    for (int i = 0; i < threads.length; i++)
    {
      Thread thread = threads[i];
      // enumerate fills from index 0, so the first null marks the end of the live threads.
      if (thread == null)
      {
        break;
      }
      // Matched by name first, because a TracerDaemon from another loader has the same name but a
      // different Class.
      if (!serializerClassName.equals(thread.getClass().getName()))
      {
        continue;
      }
      // The following if-statement checks if the serializer thread instance is
      // loaded by the same Class Loader as me.  If it is, then
      // I can return the instance.  If not, I need to proxy it.
      if (serializerClass.equals(thread.getClass()))
      {
        daemon = (TracerDaemon) thread;
      }
      else
      {
        daemon = new TracerDaemonProxy(thread);
      }
      // Only the first matching thread is used.
      break;
    }
    return daemon;
  }

  /**
   * Finds the root ThreadGroup from the current Thread's ThreadGroup.
   * @param currentThreadGroup
   * @return the topmost ancestor ThreadGroup
   */
  private static ThreadGroup findRootThreadGroup(ThreadGroup currentThreadGroup)
  {
    ThreadGroup rootThreadGroup = currentThreadGroup;
    while ((currentThreadGroup = rootThreadGroup.getParent()) != null)
    {
      rootThreadGroup = currentThreadGroup;
    }
    return rootThreadGroup;
  }

  /**
   * Returns all the Threads in the given Thread Group and its subgroups.
   * @param threadGroup
   * @return an array of threads, possibly padded with trailing nulls
   */
  private static Thread[] findAllThreads(ThreadGroup threadGroup)
  {
    Thread[] threads = new Thread[threadGroup.activeCount()];
    // activeCount is only an estimate. An array that comes back completely full may have been too
    // small, so it is doubled and enumeration repeated; for example, 10 slots all filled leads to
    // a retry with 20.
    while (threadGroup.enumerate(threads, true) == threads.length)
    {
      threads = new Thread[threads.length * 2];
    }
    return threads;
  }

  /**
   * Returns the canonical output file and creates its parent directories if they are absent.
   * Returns null if no output path is set, canonicalization fails or the path has no parent.
   */
  static File getOutputFile()
  {
    String sOutputFilePath = getOutputFilePath();
    if (sOutputFilePath == null) return null;
    File outputFile = new File(sOutputFilePath);

    File canonicalFile;
    File parent;
    try
    {
      canonicalFile = outputFile.getCanonicalFile();
      parent = canonicalFile.getParentFile();
    }
    catch (Exception e)
    {
      Output.message(e.getMessage());
      return null;
    }
    if (parent == null) return null;
    if (!parent.exists())
    {
      //try to create it
      parent.mkdir();
      parent.mkdirs();
    }

    return canonicalFile;
  }

  static String getOutputFilePath()
  {
    // The system property takes precedence over the runtime.settings resource.
    String sOutputFilePath = System.getProperty(IRuntimeConsts.DATA_OUT_KEY);
    if (Helper.isEmptyStringTrimmed(sOutputFilePath))
    {
      // not set as a system property, look it up in the runtime.settings resource
      Output.message("JTEST.COVERAGE.OUT not found as a system variable");
      URL props = getSettingsResource();
      sOutputFilePath = getOutputFilePath(props);
    }
    return sOutputFilePath;
  }

  private static String getOutputFilePath(URL settingsUrl)
  {
    Properties props = new Properties();
    InputStream settings = null;
    try
    {
      if (settingsUrl != null)
      {
        settings = settingsUrl.openStream();
        props.load(settings);
      }
    }
    catch (IOException ioE)
    {
      Output.message(ioE.getMessage());
    }
    finally
    {
      Helper.close(settings);
    }
    // Null when there is no settings file, the key is absent or the settings could not be read.
    return props.getProperty(IRuntimeConsts.DATA_OUT_KEY);
  }

  private static URL getSettingsResource()
  {
    // Looked up at the root of the class path; a relative name on a class would be looked up in its
    // package.
    URL rval = ClassLoader.getSystemResource(IRuntimeConsts.SETTINGS_NAME);
    if (rval == null)
    {
      Output.message("",
          "Setting file is null, searching with classloaders");
      // Each loader is tried in list order and the first hit wins. If none finds the file, every
      // loader chain is logged for diagnosis.
      List classloaders = getClassloaders();
      Iterator iter = classloaders.iterator();
      while (iter.hasNext() && rval == null)
      {
        rval = getSettignsFile((ClassLoader) iter.next());
      }
      if (rval == null)
      {
        Output.message("",
            "Cannot load settings file from classpath resource: runtime.settings");
        debugClassLoaders(classloaders);
      }
    }

    return rval;
  }

  private static List getClassloaders()
  {
    List classloaders = new ArrayList(4);
    // java.lang.ClassLoader is loaded by the bootstrap loader, reported as null, so addClassloader
    // normally drops this entry. Duplicate loaders are kept and only cause repeated lookups.
    addClassloader(ClassLoader.class.getClassLoader(), classloaders);
    addClassloader(ClassLoader.getSystemClassLoader(), classloaders);
    // A new Thread inherits the current thread's context class loader.
    addClassloader(new Thread().getContextClassLoader(), classloaders);
    addClassloader(TracerUtil.class.getClassLoader(), classloaders);
    return classloaders;
  }

  private static void addClassloader(ClassLoader cl, List classloaders)
  {
    if (cl != null)
    {
      classloaders.add(cl);
    }
  }

  private final static void debugClassLoader(ClassLoader classLoader)
  {
    if (classLoader == null)
    {
      Output.message("", "Classloader is null");
      return;
    }
    Output.message("", "Debugging : " + classLoader.toString());
    if (classLoader instanceof URLClassLoader)
    {
      URLClassLoader urlClassLoader = (URLClassLoader) classLoader;
      URL[] aUrls = urlClassLoader.getURLs();
      for (int i = 0; i < aUrls.length; i++)
      {
        Output.message("", "URL: " + aUrls[i].getFile());
        File file = new File(aUrls[i].getFile());
        Output.message("", "     is dir: " + file.isDirectory());
        if (file.isDirectory())
        {
          File f = new File(file.getAbsolutePath() + File.separator
              + IRuntimeConsts.SETTINGS_NAME);
          Output.message("", "     has file: " + f.getAbsolutePath()
              + " : " + f.exists());
        }
      }
    }
    // Walks up the parent chain and ends at the null bootstrap parent.
    debugClassLoader(classLoader.getParent());
  }

  private final static void debugClassLoaders(List classloaders)
  {
    Iterator iter = classloaders.iterator();
    while (iter.hasNext())
    {
      ClassLoader classLoader = (ClassLoader) iter.next();
      debugClassLoader(classLoader);
    }
  }

  private final static java.net.URL getSettignsFile(ClassLoader classLoader)
  {
    if (classLoader == null) { return null; }

    java.net.URL rval = classLoader.getResource(IRuntimeConsts.SETTINGS_NAME);
    if (rval == null)
    {
      // Fallback that checks directory classpath entries on disk directly.
      File settingFile = getSettingFileDeep(classLoader);
      if (settingFile != null)
      {
        try
        {
          rval = settingFile.toURL();
        }
        catch (MalformedURLException e)
        {
          Output.message("", "Error when converting file :"
              + settingFile.toString() + "  to URL: " + e.toString());
        }
      }
    }
    return rval;
  }

  private final static File getSettingFileDeep(ClassLoader classLoader)
  {
    if (classLoader == null) { return null; }
    if (classLoader instanceof URLClassLoader)
    {
      URLClassLoader urlClassLoader = (URLClassLoader) classLoader;
      java.net.URL[] aUrls = urlClassLoader.getURLs();
      for (int i = 0; i < aUrls.length; i++)
      {
        // Decodes escapes in the URL path, e.g. "/my%20dir/classes/" becomes "/my dir/classes/".
        // Jar entries are not directories and are skipped.
        File file = new File(URLDecoder.decode(aUrls[i].getFile()));
        if (file.isDirectory())
        {
          File f = new File(file.getAbsolutePath() + File.separator
              + IRuntimeConsts.SETTINGS_NAME);
          if (f.exists()) return f;
        }
      }
    }
    return null;
  }
}
