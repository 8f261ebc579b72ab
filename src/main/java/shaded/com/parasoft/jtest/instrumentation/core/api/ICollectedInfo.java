package shaded.com.parasoft.jtest.instrumentation.core.api;

import shaded.com.parasoft.jtest.instrumentation.data.api.IClassData;

/**
 * Container for collected info like metadata, class files.
 */
public interface ICollectedInfo {

    /**
     * Result of one ICollector.collectDataFor call for a single class.
     */
    public int getClassVersion();

    public boolean isJavaFile();

    public boolean isInterface();

    public IClassData getData();
}
