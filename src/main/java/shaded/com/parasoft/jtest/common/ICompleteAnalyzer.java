package shaded.com.parasoft.jtest.common;

/**
 * Signals that some batch of requests has ended and may be analysed if needed.
 */
public interface ICompleteAnalyzer
{
  /**
   * Batch of requests ended.
   */
  void endCompleteAnalyze();
}
