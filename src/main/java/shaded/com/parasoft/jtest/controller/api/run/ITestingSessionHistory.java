package shaded.com.parasoft.jtest.controller.api.run;

import java.io.File;
import java.util.List;

/**
 * What a testing session keeps about its runs: outcome files, settings and metrics.
 */
public interface ITestingSessionHistory
{
  void addTestOutcomeFile( File file );

  File[] getTestOutcomeFiles();

  void setSettingsHistory( List<String> cSettingsHistory );

  String[] getSettingsHistory();

  void setMetricsEnabled( boolean bMetricsEnabled );

  boolean isMetricsEnabled();

  void setEnabledMetricsAmount( int enabledMetricsAmount );

  int getEnabledMetricsAmount();

  void setDatabasePathPrefix( String sDatabasePathPrefix );

  String getDatabasePathPrefix();
}
