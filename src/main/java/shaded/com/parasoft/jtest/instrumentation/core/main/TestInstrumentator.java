/*
 * Instruments test classes. A class gets null when it already carries the marker field or when no
 * test framework is recognized in its bytes; otherwise the framework-specific instrumentator from
 * the factory rewrites it, given the class's internal name. No state is kept besides the
 * configuration, so init always succeeds and finish does nothing.
 */
package shaded.com.parasoft.jtest.instrumentation.core.main;

import shaded.com.parasoft.jtest.instrumentation.core.api.IInstrumentator;
import shaded.com.parasoft.jtest.instrumentation.core.api.InstrumentationConfiguration;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.ITestInstrumentator;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.TestFramework;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.TestInstrumentatorFactory;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector.TestFrameworkDetector;
import shaded.javax.annotation.Nonnull;
import shaded.org.objectweb.asm.ClassReader;
import shaded.org.objectweb.asm.tree.ClassNode;
import shaded.org.objectweb.asm.tree.FieldNode;

/**
 * The abstraction of the test instrumentation engine.
 * 
 */
public class TestInstrumentator implements IInstrumentator
{
  @Nonnull private final InstrumentationConfiguration _configuration;

  private TestInstrumentator( @Nonnull InstrumentationConfiguration configuration )
  {
    _configuration = configuration;
  }

  public static TestInstrumentator newInstance( @Nonnull InstrumentationConfiguration configuration )
  {
    return new TestInstrumentator( configuration );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void finish()
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean init()
  {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public byte[] processClass( @Nonnull byte[] clazz, int classId )
  {
    // Checking the marker first keeps a class that is processed again from being instrumented a
    // second time.
    if( isClassAlreadyInstrumented( clazz ) ) {
      return null;
    }
    TestFramework testFramework = TestFrameworkDetector.recognizeFramework( clazz );
    if( TestFramework.UNRECOGNIZED.equals( testFramework ) ) {
      return null;
    }
    ITestInstrumentator testInstrumentator = TestInstrumentatorFactory.getTestInstrumentatorFor( testFramework );
    // getClassName gives the internal, slash-separated name, e.g. com/example/FooTest.
    return testInstrumentator.instrument( clazz, new ClassReader( clazz ).getClassName() );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public InstrumentationConfiguration getConfiguration()
  {
    return _configuration;
  }

  private static ClassNode fillClassTree( byte[] abClazz )
  {
    ClassReader cr = new ClassReader( abClazz );
    ClassNode classNode = new ClassNode();
    // Flags 0 parse the full class into the tree, code included, even though only the field names
    // are read afterwards.
    cr.accept( classNode, 0 );
    return classNode;
  }

  private static boolean isClassAlreadyInstrumented( byte[] abClazz )
  {
    ClassNode classNode = fillClassTree( abClazz );

    // Any field with the marker's name counts, whatever its type or access.
    for( FieldNode fieldNode : classNode.fields ) {
      if( ITestInstrumentator.INSTRUMENTED_MARKER.equals( fieldNode.name ) ) {
        return true;
      }
    }
    return false;
  }
}
