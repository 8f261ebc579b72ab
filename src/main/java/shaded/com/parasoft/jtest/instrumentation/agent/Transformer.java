/*
 * Hooks coverage and test instrumentation into class loading. The constructor creates and
 * initializes two instrumentators, one for coverage using the configured metadata file and one for
 * tests. It also registers a shutdown hook that finishes both when the JVM exits. For each class
 * the JVM offers, transform skips the bootstrap loader and classes without a code source, turns
 * the class name into a .class path, checks the test matcher first and the coverage matcher
 * second, and passes the bytes to the matching instrumentator. Returning null leaves the class as
 * loaded.
 */
package shaded.com.parasoft.jtest.instrumentation.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.IllegalClassFormatException;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Collections;

import shaded.com.parasoft.jtest.common.globs.IMatcher;
import shaded.com.parasoft.jtest.instrumentation.core.api.ClasspathContainer;
import shaded.com.parasoft.jtest.instrumentation.core.api.IInstrumentator;
import shaded.com.parasoft.jtest.instrumentation.core.api.InstrumentationConfiguration;
import shaded.com.parasoft.jtest.instrumentation.core.main.CoreInstrumentator;
import shaded.com.parasoft.jtest.instrumentation.core.main.TestInstrumentator;
import shaded.org.objectweb.asm.ClassReader;

public class Transformer implements ClassFileTransformer {
  private final CoreInstrumentator _instrumentator;
  private final TestInstrumentator _testInstrumentator;
  private final IMatcher _matcher;
  private final IMatcher _testMatcher;
  /**
   * Copied from the config once; it only gates printDebug.
   */
  private boolean _bDebugOn;

  Transformer(AgentConfig config) {
    // Both instrumentators start with an empty classpath; the synchronized transform sets the real
    // classpath for each class from that class's loader.
    _instrumentator = CoreInstrumentator.newInstance(InstrumentationConfiguration.instrument(
        Collections.emptyList(),
        config.getMetadata(), ClasspathContainer.newBuilder().build()));
    // The test instrumentator gets no metadata file.
    _testInstrumentator = TestInstrumentator.newInstance(InstrumentationConfiguration.newConfiguration(
        Collections.emptyList(), null, ClasspathContainer.newBuilder().build()));
    _instrumentator.init();
    _testInstrumentator.init();
    _matcher = config.getMatcher();
    _testMatcher = config.getTestMatcher();
    _bDebugOn = config.isDebugOn();
    // finish is deferred to JVM exit, and each Transformer that is constructed adds its own hook.
    Runtime.getRuntime().addShutdownHook( new Thread(){
      @Override
      public void run() {
        _instrumentator.finish();
        _testInstrumentator.finish();
      }
    } );
  }

  public byte[] transform(ClassLoader loader, String className, Class classBeingRedefined,
      ProtectionDomain protectionDomain, byte[] classfileBuffer) throws IllegalClassFormatException {
    // A null loader is the bootstrap loader; returning null tells the JVM to keep the original
    // bytes.
    if(loader == null){
      printDebug("Ignoring class: " + className);
      return null;
    }
    // Without a protection domain or code source, the unchanged buffer is returned instead of
    // null, so the class is defined from the same bytes.
    if (!checkProtectionDomain(protectionDomain)) {
      return classfileBuffer;
    }
    // The JVM passes internal names such as com/acme/Foo, which become com/acme/Foo.class; dotted
    // names are converted the same way.
    String path = pathFromName(className);
    // The test matcher is checked first, so a class matched by both lists is instrumented only as
    // a test.
    if (_testMatcher.match(path) == IMatcher.MatchType.Include) {
      printDebug("Instrumenting test: " + path);
      printDebug("from loader: " + loader.toString());
      return transform(loader, className, classfileBuffer, path, _testInstrumentator,_testInstrumentator.getConfiguration());
    } else if (_matcher.match(path) == IMatcher.MatchType.Include) {
      printDebug("Instrumenting class: " + path);
      printDebug("from loader: " + loader.toString());
      return transform(loader, className, classfileBuffer, path, _instrumentator, _instrumentator.getConfiguration());
    } else {
      printDebug("Not instrumenting: " + className);
    }
    return null;
  }

  private synchronized byte[] transform(ClassLoader loader, String className, byte[] classfileBuffer, String path, IInstrumentator instrumentator, InstrumentationConfiguration instrumentatorConfig) {
    // The current loader's classpath replaces the previous one on the shared configuration before
    // each class is processed. Synchronized, so a class that another loader loads at the same time
    // cannot swap in its classpath before this one is processed.
    ClasspathContainer classpathContainer = ClasspathContainer.newBuilder().add(loader).build();
    // A loader that yields no URIs gets a fresh empty container instead of the built one.
    if(classpathContainer.getURIList().size() < 1){
      classpathContainer = new ClasspathContainer();
    }
    instrumentatorConfig.setClasspath(classpathContainer);
    // The id is derived from the class name read from the bytecode itself, not from the className
    // argument.
    final ClassNameId classNameId = readClassNameId(classfileBuffer);
    byte[] clazz = instrumentator.processClass(classfileBuffer, classNameId._id);
    // A null result from processClass is passed back as is, so the JVM keeps the original class.
    if(clazz == null){
      printDebug("Matched but not instrumented: " + className);
    } else {
      printDebug("Instrumented class id: "+ className + ": " + classNameId._id + " (" +classNameId._sName + ")");
    }
    return clazz;
  }

  /**
   * Protected so that subclasses can change which domains qualify; a domain with a null code
   * source has its permissions logged when debug is on.
   */
  protected boolean checkProtectionDomain(ProtectionDomain protectionDomain) {
    if (protectionDomain == null) {
      return false;
    }
    CodeSource code = protectionDomain.getCodeSource();
    if (code == null) {
      printDebug("Insufficient permissions : " + protectionDomain.getPermissions());
      return false;
    }
    return true;
  }

	private void printDebug(String message) {
		if (_bDebugOn) {
			System.out.println(Agent.CMD_PROMPT + message);
		}
	}

  /**
   * Returns the class name read from class content together with the hashcode of that name.
   * 
   * @param clazz
   *          class content
   * @return class name and its hashcode
   */
  private static ClassNameId readClassNameId(byte[] clazz) {
    String sName = new ClassReader(clazz).getClassName();
    return new ClassNameId(sName, sName.hashCode());
  }

  /**
   * Converts class name to its file library path.
   * 
   * @param className
   *          name of class
   * @return file library path
   */
  private static String pathFromName(String className) {
    String path = className.replace('.', '/');
    return path + Agent.CLASS_EXT;
  }

  /**
   * Pairs the internal class name read from the bytecode with its String.hashCode, which is passed
   * to processClass as the class id.
   */
  private static class ClassNameId{
    public final String _sName;
    public final int _id;
    private ClassNameId(String sName, int id){
      _sName = sName;
      _id = id;
    }
  }
}
