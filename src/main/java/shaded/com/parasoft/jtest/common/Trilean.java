/*
 * Three-valued logic in which False dominates and, True dominates or, and any other combination
 * involving Unknown gives Unknown.
 */
package shaded.com.parasoft.jtest.common;

/**
 * Three-valued logic: true, false and unknown.
 */
public enum Trilean
{
  True( true ),
  False( false ),
  Unknown( false );

  /**
   * Unknown maps to false, so bool() can't tell Unknown from False.
   */
  public boolean bool()
  {
    return _value;
  }

  public Trilean negate()
  {
    if( this == True )
      return False;
    else if( this == False )
      return True;
    else
      return Unknown;
  }

  public Trilean and( Trilean other )
  {
    // A null operand yields null instead of throwing; for example, False.and(Unknown) is False,
    // but True.and(Unknown) is Unknown.
    if( other == null )
      return null;

    if( this == False || other == False )
      return False;
    else if( this == Unknown || other == Unknown )
      return Unknown;
    else
      return True;
  }

  public Trilean or( Trilean other )
  {
    if( other == null )
      return null;

    if( this == True || other == True )
      return True;
    else if( this == Unknown || other == Unknown )
      return Unknown;
    else
      return False;
  }

  ////////////////////////////////////////////////////////
  // private constructor

  private Trilean( boolean value )
  {
    _value = value;
  }

  ////////////////////////////////////////////////////////
  // private fields

  private final boolean _value;
}
