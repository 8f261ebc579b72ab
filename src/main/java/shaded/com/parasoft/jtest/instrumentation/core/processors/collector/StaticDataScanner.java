/*
 * Entry point for static metadata collection. It runs a Visitor over the class bytes, then
 * packages the resulting class data with the interface flag, the class version and whether the
 * source file name marks a Java file into an immutable CollectedInfo. The Visitor's getters are
 * read only after visit(), which is what fills them.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.collector;

import java.text.MessageFormat;

import shaded.com.parasoft.jtest.instrumentation.core.api.ICollectedInfo;
import shaded.com.parasoft.jtest.instrumentation.core.api.ICollector;
import shaded.com.parasoft.jtest.instrumentation.data.api.IClassData;
import shaded.com.parasoft.jtest.instrumentation.util.FileUtil;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;
import shaded.javax.annotation.Nonnull;

/**
 * Simple scanner to get statically present information about class.
 * 
 */
public class StaticDataScanner implements ICollector
{
  /**
   * {@inheritDoc}
   */
  @Override
  @Nonnull
  public ICollectedInfo collectDataFor( @Nonnull final byte[] clazz, int uniqueId )
  {
    Visitor v = Visitor.createVisitorFor( clazz, uniqueId );
    RuntimeLogger.info( "Start static data collecting" );
    IClassData classData = v.visit();
    RuntimeLogger.debug( MessageFormat.format( "Collected data - class: {0}, id: {1}, enclosing method: {2}, file: {3}",
        classData.getClassName(), classData.getClassId(), classData.getEnclosingMethod(), classData.getSourceFileName() ) );
    RuntimeLogger.info( "End static data collecting" );
    // isInterface and getClassVersion are valid only here, after visit() has run; read any
    // earlier, they would still give false and -1.
    return CollectedInfo.createInfoFor( v.isInterface(), v.getClassVersion(), FileUtil.isJavaFile( classData.getSourceFileName() ), classData );
  }

  /**
   * Immutable holder, created only through createInfoFor, whose values are fixed at construction.
   */
  static final class CollectedInfo implements ICollectedInfo
  {
    private final boolean _bIsInterface;
    private final boolean _bIsJava;
    private final int _classVersion;
    private final IClassData _data;

    private CollectedInfo( boolean bIsInterface, int classVersion, boolean bIsJava, final IClassData data )
    {
      _bIsInterface = bIsInterface;
      _classVersion = classVersion;
      _bIsJava = bIsJava;
      _data = data;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getClassVersion()
    {
      return _classVersion;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IClassData getData()
    {
      return _data;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInterface()
    {
      return _bIsInterface;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isJavaFile()
    {
      return _bIsJava;
    }

    static ICollectedInfo createInfoFor( boolean bIsInterface, int classVersion, boolean bIsJava,
        final IClassData data )
    {
      return new CollectedInfo( bIsInterface, classVersion, bIsJava, data );
    }
  }
}
