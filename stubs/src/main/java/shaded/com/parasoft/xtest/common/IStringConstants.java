/*
 * Stand-in for the maker's platform string constants, which no registry serves.
 */
package shaded.com.parasoft.xtest.common;

public interface IStringConstants {
  String LINE_SEPARATOR = System.getProperty("line.separator");
}
