package shaded.com.parasoft.jtest.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Utility class that simplifies work with <code>Properties</code>. 
 * Class has a private constructor because user should not instantiate it.
 * 
 * see <code>java.util.Properties</code>
 */
public class PropertiesUtil{
  /**
   * Disable instantiation.
   */
  private PropertiesUtil(){
    //nothing to do
  }
  
  /**
   * Helper methods that returns integer parsed from the string.
   * @param toParse string to parse.
   * @param defaultValue a default value to return if the string is null or is not a number.
   * @return the resulting integer.
   */
  public static int parseInt(String toParse, int defaultValue) {
    // Null and unparsable input both yield defaultValue. Integer.parseInt does not trim, so " 42"
    // gives the default while "42" gives 42.
    int result = defaultValue;
    if (toParse == null) {

    }
    else {
      try {
        result = Integer.parseInt(toParse);
      } 
      catch (NumberFormatException x) {
        // Use default value.
      }
    }
    return result;
  }
  
  /**
   * Sets non-null string property.
   * When old property is null only new one is added into it, otherwise value 
   * of pointed one is incremented by new one.
   * [key] =[value]
   * @param sProps properties to which add string
   * @param key entry key to add in string form
   * @param value entry to put against key
   */
  public static void addListProperty(Properties sProps, String key, List<String> value) {
    addListProperty(sProps, key, value, false);
  }
  
  /**
   * When parameter <code>replace</code> is FALSE then this methods behaves as
   * {@link #addListProperty(Properties, String, List)}.
   * Otherwise it always replace old value by new one.
   * In this case entries forms new values probably are separated by ","
   * When entries list is empty the old value is removed only if <code>replace</code> is TRUE.  
   */
  public static void addListProperty(Properties sProps, String key, List<String> value, boolean replace) {
    // A null or empty key, or null properties, makes this call do nothing.
    if (key == null || key.length() == 0 || sProps == null) {
      return;
    }
    
    // An empty or null list clears the key only in replace mode; otherwise the old value is kept.
    if (value == null || value.isEmpty()) {
    	if (replace) {
    		sProps.remove(key);
    	}
    	return;
    }
    
    Iterator<String> itr = value.iterator();
    StringBuilder sValue;
    // In replace mode, or when the key is absent, the first entry seeds the value. Otherwise the
    // stored value does, and every entry is appended.
    if (replace || !sProps.containsKey(key)) {
      sValue = new StringBuilder(itr.next());
    }
    else {
      sValue = new StringBuilder(sProps.getProperty(key));
    }
    // Later entries are trimmed, and null or blank ones are skipped. Example: stored "a" plus ["
    // b", "", "c"] gives "a,b,c"; replacing with ["x", " y"] gives "x,y".
    while (itr.hasNext()) {
      String entry = itr.next();
      if (entry == null) {
        continue;
      }
      entry = entry.trim();
      if (!"".equals(entry)) {
        sValue.append(",");
        sValue.append(entry);
      }
    }
    sProps.setProperty(key, sValue.toString());
  }
  
  /**
   * Gets <code>String</code> property and parse it to {@link java.util.List}  of 
   * <code>String</code> elements according to methods 
   * <code>{@link #parseListProperty(String)} parseListProperty</code>
   * @param props
   * @param key
   * @return parsed <code>List</code>, in case of empty or <code>null</code> <code>String</code> 
   * property empty <code>List</code> is returned.
   * @see {@link #parseListProperty(String)}
   */
  public static List<String> getListProperty(Properties props, String key) {
    return parseListProperty(props.getProperty(key));
  }
  
  /**
   * Parses <code>String</code> to <code>List</code> of <code>String</code> elements, where 
   * single <code>String</code> can be list separated by <code>","</code> (<i>coma</i>), e.g.
   * <code>"file1,file2,file3"</code> parsed to {"file1", "file2", "file3"}. 
   * Elements are trimmed and empty ones are skipped.
   * @param listProp <code>String</code> containing list to parse.
   * @return parsed <code>List</code>, in case of empty or <code>null</code> <code>String</code> 
   * empty <code>List</code> is returned.
   */
  public static List<String> parseListProperty(String listProp) {
    List<String> result = new ArrayList<String>();
    if (listProp == null) {
      return new ArrayList<String>(0);
    }
    // String.split drops trailing empty pieces and the trim below drops blank ones, so " a, ,b,"
    // parses to [a, b].
    String[] listElems = listProp.split(",");
    for (String elem : listElems) {
      if (elem == null) {
        continue;
      }
      elem = elem.trim();
      if (!"".equals(elem)) {
        result.add(elem);
      }
    }
    return result;
  }
  
  /**
   * Provides property value identified by <code>key</code> as <code>Boolean</code>. 
   * @param props
   * @param key to property needed.
   * @return value of property as <code>Boolean</code>
   */
  public static Boolean getBooleanProperty (Properties props, String key) {
    // A missing key yields false because Boolean.parseBoolean(null) is false; only "true", in any
    // letter case, yields true.
    return Boolean.parseBoolean(props.getProperty(key));
  }
}
