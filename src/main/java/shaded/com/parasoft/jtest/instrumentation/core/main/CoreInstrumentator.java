/*
 * Drives per-class processing. Each class's bytes are first scanned for metadata, which is saved
 * through a writer when requested; then, unless the class is an interface, the bytes pass through
 * a chain of processors in order. The configuration's task set decides which steps run:
 * COLLECT_METADATA needs a writer, INSTRUMENT_CLASSES needs at least one processor, and init()
 * reports false when either is missing. newInstance builds both from the configuration, and
 * finish() must be called at the end so the processors and the writer can complete.
 */
package shaded.com.parasoft.jtest.instrumentation.core.main;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import shaded.com.parasoft.jtest.instrumentation.core.api.ICollectedInfo;
import shaded.com.parasoft.jtest.instrumentation.core.api.IInstrumentator;
import shaded.com.parasoft.jtest.instrumentation.core.api.IProcessor;
import shaded.com.parasoft.jtest.instrumentation.core.api.InstrumentationConfiguration;
import shaded.com.parasoft.jtest.instrumentation.core.api.InstrumentationConfiguration.TASK;
import shaded.com.parasoft.jtest.instrumentation.core.processors.line.LineProcessor;
import shaded.com.parasoft.jtest.instrumentation.data.api.DataFactoryProvider;
import shaded.com.parasoft.jtest.instrumentation.data.api.IWriter;
import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;
import shaded.javax.annotation.Nonnull;
import shaded.javax.annotation.Nullable;

/**
 * The abstraction of the main instrumentation engine.
 * 
 */
public class CoreInstrumentator implements IInstrumentator
{
  private final InstrumentationConfiguration _configuration;
  private final MetadataScanner _metadataScanner;
  /**
   * Applied in list order, where each processor receives the output of the previous accepted step.
   */
  private final List<IProcessor> _visitors = new ArrayList<IProcessor>();
  private final IWriter _writer;

  CoreInstrumentator( final InstrumentationConfiguration configuration, final MetadataScanner metadataScanner,
      final IWriter writer, final List<IProcessor> processors )
  {
    _configuration = configuration;
    _metadataScanner = metadataScanner;
    _writer = writer;
    _visitors.addAll( processors );
  }

  public static CoreInstrumentator newInstance( InstrumentationConfiguration configuration )
  {
    IWriter writer = null;
    // The writer exists only when metadata collection is requested; otherwise it stays null, and
    // collectMetadata and selfcheck consult the task set before touching it.
    if( configuration.getTasks().contains( TASK.COLLECT_METADATA ) ) {
      writer = DataFactoryProvider.createAutoEndWriter( configuration.getMetadata() );
    }
    List<IProcessor> visitors = new ArrayList<IProcessor>();
    if( configuration.getTasks().contains( TASK.INSTRUMENT_CLASSES ) ) {
      LineProcessor line = new LineProcessor();
      // A processor whose init fails is left out, which can leave the list empty and make init()
      // return false when INSTRUMENT_CLASSES is requested.
      boolean initialized = line.init( configuration );
      if( initialized ) {
        visitors.add( line );
      }
    }
    return new CoreInstrumentator( configuration, new MetadataScanner(), writer, visitors );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void finish()
  {
    for( IProcessor processor : _visitors ) {
      processor.finish();
    }
    // _writer may be null here; DataHandler.finish skips it in that case.
    DataHandler.finish( _writer );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean init()
  {
    return selfcheck();
  }

  public byte[] processClass( @Nonnull byte[] clazz, @Nonnull File file )
  {
    // The id is the String hash of the absolute path, so the same path always gives the same id,
    // while distinct paths may share one.
    return processClass( clazz, DataHandler.getFileHashCode( file ) );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public byte[] processClass( @Nonnull byte[] clazz, int classId )
  {
    ICollectedInfo info = _metadataScanner.scan( clazz, classId );
    collectMetadata( info );
    // Interfaces still have their metadata recorded above, but they skip instrumentation and get
    // null.
    if( info.isInterface() ) {
      return null;
    }
    return instrument( clazz, info, classId );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public InstrumentationConfiguration getConfiguration()
  {
    return _configuration;
  }

  private void collectMetadata( ICollectedInfo info )
  {
    if( _configuration.getTasks().contains( TASK.COLLECT_METADATA ) ) {
      _writer.save( info.getData() );
    }
  }

  @Nullable
  private byte[] instrument( @Nonnull byte[] clazz, ICollectedInfo info, int classId )
  {
    if( !_configuration.getTasks().contains( TASK.INSTRUMENT_CLASSES ) ) {
      return null;
    }
    byte[] instrumentedClazz = clazz;
    // Each processor's output is verified only for classes whose source file name marks a Java
    // file; for other classes every output is taken unchecked.
    boolean shouldVerify = info.isJavaFile();
    for( IProcessor visitor : _visitors ) {
      byte[] temporaryCode = visitor.process( instrumentedClazz, info, classId );
      if( shouldVerify ) {
        try {
          DataHandler.verifyBytecode( temporaryCode );
          instrumentedClazz = temporaryCode;
          RuntimeLogger.debug( MessageFormat.format( "ClassId={0} positively verified", classId ) );
        }
        catch( Throwable t ) {
          System.out.println( "Jtest: > Processor failed: " + visitor.getName() );
          System.out.println( "Jtest: > " + t.getMessage() );
          t.printStackTrace( System.out );
        }
      }
      else {
        instrumentedClazz = temporaryCode;
      }
    }
    return instrumentedClazz;
  }

  private boolean selfcheck()
  {
    // A requested task without the object it needs makes init() fail.
    if( _configuration.getTasks().contains( TASK.COLLECT_METADATA ) ) {
      if( _writer == null ) {
        return false;
      }
    }
    if( _configuration.getTasks().contains( TASK.INSTRUMENT_CLASSES ) ) {
      if( _visitors.size() == 0 ) {
        return false;
      }
    }
    return true;
  }
}
