/*
 * Records a testing session's outcome files and settings history, plus metric and database-prefix
 * values, behind ITestingSessionHistory. Each collection is guarded by locking on the collection
 * itself, while the scalar fields are plain unsynchronized fields. The getters return fresh
 * arrays, so callers get snapshots rather than live views.
 */
package shaded.com.parasoft.jtest.common;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shaded.com.parasoft.jtest.controller.api.run.ITestingSessionHistory;

/**
 * Simple implementation of {@link ITestingSessionHistory} interface.
 */
public final class TestingSessionHistory implements ITestingSessionHistory
{
  //////////////////////////////////////////////////////////////////
  // constructors

  public TestingSessionHistory()
  {
    _hsTestOutcomeFile = new HashSet<File>();
    _cSettingsHistory = new ArrayList<String>();
  }

  //////////////////////////////////////////////////////////////////
  // public methods

  public void addTestOutcomeFile( File file )
  {
    // Null files are dropped, so the set never holds null; equal File objects are kept only once.
    if( file == null )
      return;

    synchronized( _hsTestOutcomeFile )
    {
      _hsTestOutcomeFile.add( file );
    }
  }

  public File[] getTestOutcomeFiles()
  {
    synchronized( _hsTestOutcomeFile )
    {
      // Copying inside the lock gives a snapshot that later adds don't change; element order
      // follows HashSet iteration, not insertion.
      return _hsTestOutcomeFile.toArray( new File[ _hsTestOutcomeFile.size() ] );
    }
  }

  public void setSettingsHistory( List<String> cSettingsHistory )
  {
    // A null list leaves the previous history in place rather than clearing it.
    if( cSettingsHistory == null )
      return;
    synchronized( _cSettingsHistory )
    {
      // Clearing and refilling under one lock replaces the history in a single step, so
      // getSettingsHistory, which takes the same lock, sees either the old or the new list, never
      // a mix.
      _cSettingsHistory.clear();
      _cSettingsHistory.addAll( cSettingsHistory );
    }
  }

  public String[] getSettingsHistory()
  {
    synchronized( _cSettingsHistory )
    {
      return _cSettingsHistory.toArray( new String[ _cSettingsHistory.size() ] );
    }
  }

  public void setMetricsEnabled( boolean bMetricsEnabled )
  {
    _bMetricsEnabled = bMetricsEnabled;
  }

  public boolean isMetricsEnabled()
  {
    return _bMetricsEnabled;
  }

  public void setEnabledMetricsAmount( int enabledMetricsAmount )
  {
    _iEnabledMetricsAmount = enabledMetricsAmount;
  }

  public int getEnabledMetricsAmount()
  {
    return _iEnabledMetricsAmount;
  }

  public void setDatabasePathPrefix( String sDatabasePathPrefix )
  {
    _sDatabasePathPrefix = sDatabasePathPrefix;
  }

  public String getDatabasePathPrefix()
  {
    return _sDatabasePathPrefix;
  }

  //////////////////////////////////////////////////////////////////
  // fields

  private final Set<File> _hsTestOutcomeFile;
  private final List<String> _cSettingsHistory;
  private boolean _bMetricsEnabled = false;
  private int _iEnabledMetricsAmount = 0;
  private String _sDatabasePathPrefix = null;
}
