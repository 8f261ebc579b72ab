/*
 * Instruments class bytes for line coverage by handing each class to a fresh SingleClassWorker.
 * init must run before process, because process reads the classpath from the configuration that
 * init stores.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.line;

import shaded.com.parasoft.jtest.instrumentation.core.api.ClasspathContainer;
import shaded.com.parasoft.jtest.instrumentation.core.api.ICollectedInfo;
import shaded.com.parasoft.jtest.instrumentation.core.api.IProcessor;
import shaded.com.parasoft.jtest.instrumentation.core.api.InstrumentationConfiguration;
import shaded.javax.annotation.Nonnegative;
import shaded.javax.annotation.Nonnull;

public class LineProcessor implements IProcessor {

    private static final String _NAME = "LineProcessor";

    private InstrumentationConfiguration _configuration = null;

    public LineProcessor( ) {
    }

    @Override
    public void finish( ) {
    }

    @Override
    public String getName( ) {
        return _NAME;
    }

    @Override
    public boolean init(@Nonnull InstrumentationConfiguration configuration) {
        _configuration = configuration;
        return true;
    }

    @Override
    public byte[] process(@Nonnull byte[] clazz, @Nonnull ICollectedInfo info, @Nonnegative final int classNumber) {
        SingleClassWorker worker = null;
        // A URI classpath lets common superclasses be resolved against those URIs. Otherwise the
        // worker's finder answers java/lang/Object for every pair of types.
        ClasspathContainer classpathContainer = _configuration.getClasspath();
        if(classpathContainer.isURI()) {
            worker = SingleClassWorker.createWorkerFor(clazz, classNumber, info, classpathContainer.getURIList());
        } else {
            worker = SingleClassWorker.createWorkerFor(clazz, classNumber, info);
        }
        // The output is the rewritten class, or the input bytes unchanged when the worker skipped
        // the class.
        worker.work();
        return worker.getOutput();
    }
}
