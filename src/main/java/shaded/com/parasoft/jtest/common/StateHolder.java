package shaded.com.parasoft.jtest.common;

/**
 * Holds a state that needs or may need to be set and queried for being set.
 */
public class StateHolder<T>
{
  //////////////////////////////////////////////////////////////////
  // constructors

  public StateHolder( T value )
  {
    // The constructor value is only a starting value. isNotSet stays true until set is called.
    _value = value;
  }

  //////////////////////////////////////////////////////////////////
  // public method

  public T value()
  {
    return _value;
  }

  public T set( T value )
  {
    _value = value;
    // Any call to set marks the state as set, even with null or the same value as before.
    _bSet = true;

    return _value;
  }

  public boolean isNotSet()
  {
    return !_bSet;
  }

  //////////////////////////////////////////////////////////////////
  // fields

  private T _value;
  private boolean _bSet = false;
}
