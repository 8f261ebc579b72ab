/*
 * Prints console messages to the standard output stream, each prefixed with a bracketed tag; for
 * example, message("src", "msg") prints the tag, then " src : msg".
 */
package shaded.com.parasoft.jtest.instrumentation.util;

import java.io.PrintStream;

public class Output {

  private static final String _JTEST = "Jtest";

  private static final String _SPACE = " ";

  /**
   * Captured once, so a later System.setOut call does not redirect this output.
   */
  private static final PrintStream _OUT = System.out;

  public static void message( /*@ nullable @*/String aSource, /*@ nullable @*/String aMessage ) {
    print(decorate(_JTEST) + _SPACE + aSource + " : " + aMessage);
  }

  public static void message( /*@ nullable @*/String aMessage ) {
    print(decorate(_JTEST) + _SPACE + aMessage);
  }

  /*@ pure @*/
  private static String decorate( String aMessage ) {
    return "[" + aMessage + "]";
  }

  private static void print( String aMessage ) {
    _OUT.println(aMessage);
  }
}
