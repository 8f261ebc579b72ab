/*
 * Creates instrumentators for a target folder, separately for regular classes and for test
 * classes.
 */
package shaded.com.parasoft.jtest.instrumentation.core.api;

import java.io.File;

public interface IClassProcessorService {
    public IInstrumentator makeClassProcessor(File targetFolder);

    public IInstrumentator makeTestClassProcessor(File targetFolder);
}
