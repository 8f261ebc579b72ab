/*
 * Decides whether a path is included or excluded by Ant-style glob patterns split on '/'. The
 * static factory either builds a matcher from the include and exclude lists or hands back one
 * shared matcher that answers None to every path. A built matcher keeps all patterns in one list
 * plus a map from each pattern to its type. Each match call reorders that list for the given path
 * and returns the type of the first pattern that matches.
 */
package shaded.com.parasoft.jtest.common.globs;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import shaded.org.springframework.util.AntPathMatcher;

/**
 * Caches and sorts patterns. 
 */
public class AntPathMatcherHelper implements IMatcher {

  //--------------------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------------------

  public static IMatcher instance( List<String> includes, List<String> excludes ) {
    // Excludes alone never build a matcher: with null or empty includes the disabled matcher is
    // returned even if excludes are given, so every path gets None.
    if( includes != null && !includes.isEmpty() ) {
      return new AntPathMatcherHelper( includes, excludes );
    }
    return _DISABLED_MATCHER;
  }

  //--------------------------------------------------------------------------
  // IMatcher interface
  //--------------------------------------------------------------------------

  /**
   * Find best match for the specified path. Includes and exclude patters are taken into account.
   * @return the best matched style of the pattern.
   */
  @Override
  public MatchType match( String path_ ) {
    Comparator<String> cmp = _matcher.getPatternComparator( path_ );
    Collections.sort( _patterns, cmp );
    for( String pattern : _patterns ) {
      if( _matcher.match( pattern, path_ ) ) {
        return _patternTypes.get( pattern );
      }
    }
    return MatchType.None;
  }

  //--------------------------------------------------------------------------
  // Private methods
  //--------------------------------------------------------------------------

  private AntPathMatcherHelper( List<String> includes, List<String> excludes ) {
    _matcher = new AntPathMatcher( String.valueOf( PATTERN_SEPARATOR ) );
    initPatterns( includes, MatchType.Include );
    // Excludes are registered after includes, so a pattern found in both lists is stored twice in
    // the list but mapped to Exclude.
    initPatterns( excludes, MatchType.Exclude );
  }

  private void initPatterns( List<String> pattern_, MatchType style_ ) {
    if( pattern_ == null ) {
      return;
    }
    for( String globString : pattern_ ) {
      _patternTypes.put( globString, style_ );
      _patterns.add( globString );
    }
  }

  //--------------------------------------------------------------------------
  // Members
  //--------------------------------------------------------------------------

  private static final IMatcher _DISABLED_MATCHER = new IMatcher() {

    @Override
    public MatchType match( String path_ ) {
      return MatchType.None;
    }
  };

  private final AntPathMatcher _matcher;
  private final Map<String, MatchType> _patternTypes = new HashMap<String, MatchType>();
  private final List<String> _patterns = new LinkedList<String>();
}
