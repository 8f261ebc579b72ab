package shaded.com.parasoft.jtest.instrumentation.core.util;

import shaded.com.parasoft.jtest.instrumentation.util.Helper;

public class NameUtil {

    /**
     * Returns <code>true</code> if the passed class <code>sClassName</code> is
     * an inner one, that is it contains the '$' character.
     * 
     * @param sClassName The class name.
     * @return <code>true</code> if the passed class is an inner one,
     *         <code>false</code> otherwise.
     */
    public static boolean isInnerClass(String sClassName) {
        if (Helper.isEmptyStringTrimmed(sClassName))
            return false;

        String sClassNameSeparator = "$";
        // Any '$' counts, so a top-level class whose own name contains '$' is also reported as
        // inner.
        int idx = sClassName.lastIndexOf(sClassNameSeparator);
        return idx > -1;
    }
    
}
