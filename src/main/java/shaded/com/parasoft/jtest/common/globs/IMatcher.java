package shaded.com.parasoft.jtest.common.globs;

/**
 * Classifies a path by the include or exclude pattern that matches it best, or None when none
 * match.
 */
public interface IMatcher {

  /**
   * Match style of the pattern.
   */
  enum MatchType {
    /**
     * Matched pattern was created to include resource.
     */
    Include,
    /**
     * Matched pattern was created to exclude resource.
     */
    Exclude,
    /**
     * Resource do not match any pattern.
     */
    None;
  }

  /**
   * Standard glob pattern separator.
   */
  public static final char PATTERN_SEPARATOR = '/';

  /**
   * Returns match style of the best matched pattern.
   */
  MatchType match( String path_ );
}
