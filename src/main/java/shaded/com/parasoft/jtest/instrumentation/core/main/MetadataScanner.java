/*
 * Thin wrapper that hands each class's bytes and id to a StaticDataScanner and returns the
 * collected info. One collector is created per scanner and reused for every scan.
 */
package shaded.com.parasoft.jtest.instrumentation.core.main;

import shaded.com.parasoft.jtest.instrumentation.core.api.ICollectedInfo;
import shaded.com.parasoft.jtest.instrumentation.core.api.ICollector;
import shaded.com.parasoft.jtest.instrumentation.core.processors.collector.StaticDataScanner;
import shaded.javax.annotation.Nonnull;

/**
 * Scans class files to collect metadata from them
 * 
 */
class MetadataScanner
{
  private final ICollector _collector;

  MetadataScanner()
  {
    _collector = new StaticDataScanner();
  }

  ICollectedInfo scan( @Nonnull final byte[] clazz, int uniqueId )
  {
    return _collector.collectDataFor( clazz, uniqueId );
  }
}
