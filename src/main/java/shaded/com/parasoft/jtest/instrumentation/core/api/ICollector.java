package shaded.com.parasoft.jtest.instrumentation.core.api;

import shaded.javax.annotation.Nonnull;

/**
 * General interface for any collector that gather any information for passed class.
 */
public interface ICollector {

    /**
     * @param bytes   byte version of class
     * @param classId id recorded for the class
     * @return collected info about class
     */
    @Nonnull
    public ICollectedInfo collectDataFor(@Nonnull final byte[] bytes, final int classId);
}
