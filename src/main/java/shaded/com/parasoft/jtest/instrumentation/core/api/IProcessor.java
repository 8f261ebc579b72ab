package shaded.com.parasoft.jtest.instrumentation.core.api;

import shaded.javax.annotation.Nonnegative;
import shaded.javax.annotation.Nonnull;

/**
 * General interface that instrument the byte code of Java class.
 */
public interface IProcessor {
    /**
     * These are internal names with slashes, as in class files. They point into the shaded runtime
     * package and must follow it if it moves.
     */
    final public static String STORAGE_CLASS_NAME = "shaded/com/parasoft/jtest/runtime/CoverageStorage";
    final public static String STORAGE_METHOD_NAME = "getCoverageArrayImpl";
    /**
     * Descriptor of a method taking two ints and returning a boolean array.
     */
    final public static String STORAGE_METHOD_DESC = "(II)[Z";
    final public static String RUNTIME_CLASS_NAME = "shaded/com/parasoft/jtest/runtime/Tracer";

    /**
     * Initialize before the process.
     *
     * @param config
     * @return true if the initialization was success.
     */
    public boolean init(@Nonnull InstrumentationConfiguration config);

    /**
     * @return the name of processor, mostly for the reporting.
     */
    public String getName();

    /**
     * Process passed class.
     * @param bytes
     * 			byte version of class
     * @param collected
     * 			class metadata
     * @param classNestedIndex
     * 			number of local classes that declared before passed class
     * @return processed sources
     */
    public byte[] process(@Nonnull final byte[] bytes, @Nonnull final ICollectedInfo collected, @Nonnegative final int classNestedIndex);

    /**
     * Release and finish all references if any.
     */
    public void finish();
}
