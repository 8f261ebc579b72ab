package shaded.com.parasoft.jtest.common.nls;

import java.io.File;
import java.util.Locale;

/**
 * Utility class for NLS. 
 */
public class NLSUtil
{
  /**
   * Enum of {@link Locale} data used for locating localized directories.
   */
  enum ELocaleData
  {
    /** Japanese */
    JAPANESE("ja", "ja"),
    /** Default */
    DEFAULT("", "");

    /**
     * Compared with Locale.getLanguage() in getLocaleData, so a new constant needs the language
     * code in the form that method returns.
     */
    private final String _sLanguage;
    /**
     * Name of the subdirectory that the provideLocalized* methods look up under a base directory.
     */
    private final String _sDefaultSuffix;

    ELocaleData(String language, String defaultSuffix) {
      _sLanguage  = language;
      _sDefaultSuffix = defaultSuffix;
    }

    /**
     * @return the language
     */
    public String getLanguage() {
      return _sLanguage;
    }

    /**
     * @return the defaultSuffix
     */
    public String getDefaultSuffix() {
      return _sDefaultSuffix;
    }

  }

  /**
   * Private constructor to prevent instantiation of the class.
   */
  private NLSUtil(){
    // private constructor for static class
  }

  /**
   * @param baseDir The directory where the rule documentation files are stored.
   * @return The sub directory of the rule doc. files corresponding to the current/default locale. When sub directory
   *     for said locale doesn't exist or the current locale doesn't require localization (for instance it is 
   *     {@link Locale#ENGLISH}) it returns the given <code>baseDir</code>.
   */
  public static File provideLocalizedRuleDocDir(File baseDir) {
    // For a Japanese default locale this checks baseDir/ja; when that subdirectory is absent,
    // baseDir itself is returned.
    File localizedDir = new File(baseDir, getLocaleData().getDefaultSuffix());
    if (localizedDir.exists()) {
      return localizedDir;
    } else {
      return baseDir;
    }
  }

  /**
    * @param baseDir The directory where the rule files are stored.
    * @return The sub directory of the rule files corresponding to the current/default locale. When sub directory
    *     for said locale doesn't exist or the current locale doesn't require localization (for instance it is 
    *     {@link Locale#ENGLISH}) it returns the given <code>baseDir</code>.
    */
  public static File provideLocalizedRuleFilesDir(File baseDir) {
  	// Same lookup as provideLocalizedRuleDocDir, kept as a separate entry point for rule files
  	// rather than rule docs.
  	File localizedDir = new File(baseDir, getLocaleData().getDefaultSuffix());
  	if (localizedDir.exists()) {
  		return localizedDir;
  	}
  	else {
  		return baseDir;
  	}
  }

  /**
   * @return The {@link ELocaleData} associated with current/default locale. When no data is registered
   *   for the language of the current/default {@link Locale} it returns {@link ELocaleData#DEFAULT}.
   *   
   * see {@link ELocaleData#getLanguage()}
   */
  private static ELocaleData getLocaleData() {
    // The default locale is read on every call, so a change of the JVM default locale takes effect
    // on the next lookup.
    return getLocaleData(Locale.getDefault());
  }

  /**
   * For given <code>locale</code> returns the corresponding {@link ELocaleData}.
   * In case when <code>locale</code> is <code>null</code> or there is no data registered for given
   * language (see {@link Locale#getLanguage()} and {link ELocaleData#getLanguage()} in related javadocs) returned
   * is {@link ELocaleData#DEFAULT}.
   * 
   * @return The requested {@link ELocaleData}.
   */
  private static ELocaleData getLocaleData(Locale locale) {
    // A null locale is treated like a language with no registered data.
    if (locale == null) {
      return ELocaleData.DEFAULT;
    }

    String language = locale.getLanguage();

    // Constants are scanned in declaration order and the first language match wins.
    for (ELocaleData data : ELocaleData.values() ){
      if (data.getLanguage().equals(language)) {
        return data;
      }
    }
    return ELocaleData.DEFAULT;
  }

}
