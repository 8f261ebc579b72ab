package shaded.com.parasoft.jtest.instrumentation.util;

/**
 * Util class that contains useful utility methods.
 */
public class InstrumentationUtil {

  /**
   * Checks whether method is a constructor.
   *
   * @param aMethodName
   *          method name
   * @return
   *          <code>true</code> - if a method is a constructor,
   *          <code>false</code> - otherwise
   */
  public static boolean isConstructor( final String aMethodName ) {
    // This uses a prefix match, not equality, so a name with text after "<init>" still counts.
    // Null or blank names return false.
    return !Helper.isEmptyStringTrimmed(aMethodName) && aMethodName.startsWith(InstrumentationConstants.INIT);
  }

  /**
   * Checks whether method is a static initializer.
   *
   * @param aMethodName
   *          method name
   * @return
   *          <code>true</code> - if a method is a static initializer,
   *          <code>false</code> - otherwise
   */
  public static boolean isStaticInitializer( final String aMethodName ) {
    // An exact match, unlike isConstructor. A null name returns false because equals is called on
    // the constant.
    return InstrumentationConstants.CLINIT.equals(aMethodName);
  }
}
