/*
 * Holds two values of independent types that are fixed at construction, with no setters.
 */
package shaded.com.parasoft.jtest.common;

/**
 * Immutable pair of two values.
 */
public class Pair<T, S>
{
  //////////////////////////////////////////////////////////////////
  // constructors

  public Pair( T first, S second )
  {
    // Both arguments are stored as given, null included, and the getters return those same
    // references.
    _first = first;
    _second = second;
  }

  ///////////////////////////////////////////////////
  // methods of object
  public T getFirst()
  {
    return _first;
  }

  public S getSecond()
  {
    return _second;
  }

  //////////////////////////////////////////////////////////////////
  // fields

  private final T _first;
  private final S _second;
}
