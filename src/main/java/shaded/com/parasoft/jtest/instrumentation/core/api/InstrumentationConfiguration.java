/*
 * Carries the inputs, metadata file, classpath and task set for one instrumentation run. The three
 * factories differ only in the tasks they select: collectMetadata picks COLLECT_METADATA,
 * instrument picks INSTRUMENT_CLASSES and newConfiguration picks both. Inputs are fixed after
 * creation, while setClasspath can swap the classpath.
 */
package shaded.com.parasoft.jtest.instrumentation.core.api;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import shaded.javax.annotation.concurrent.Immutable;

/**
 * Immutable container with data for instrumentation.
 */
@Immutable
public final class InstrumentationConfiguration {
    private ClasspathContainer _classpath;
    private final List<File> _inputs;
    private final File _metadata;
    private final Set<TASK> _tasks;

    private InstrumentationConfiguration(final List<File> inputs, File metadata, ClasspathContainer classpath, Set<TASK> tasks) {
        this._inputs = inputs;
        this._metadata = metadata;
        this._classpath = classpath;
        this._tasks = tasks;
    }

    //immutable safety
    public static InstrumentationConfiguration collectMetadata(final List<File> inputs, File metadata, ClasspathContainer classpath) {
        // The inputs are copied into an unmodifiable list, so later changes to the caller's list
        // are not seen, and getInputs cannot be used to modify them.
        return new InstrumentationConfiguration(Collections.unmodifiableList(new ArrayList<File>(inputs)), metadata, classpath, EnumSet.of(TASK.COLLECT_METADATA));
    }

    public static InstrumentationConfiguration instrument(final List<File> inputs, File metadata, ClasspathContainer classpath) {
        return new InstrumentationConfiguration(Collections.unmodifiableList(new ArrayList<File>(inputs)), metadata, classpath, EnumSet.of(TASK.INSTRUMENT_CLASSES));
    }

    public static InstrumentationConfiguration newConfiguration(final List<File> inputs, File metadata, ClasspathContainer classpath) {
        // Passes the shared TASK.ALL set itself rather than a fresh EnumSet.
        return new InstrumentationConfiguration(Collections.unmodifiableList(new ArrayList<File>(inputs)), metadata, classpath, TASK.ALL);
    }

    public ClasspathContainer getClasspath() {
        return _classpath;
    }

    public void setClasspath(final ClasspathContainer classpath) {
        _classpath = classpath;
    }

    public List<File> getInputs() {
        return _inputs;
    }

    public File getMetadata() {
        return _metadata;
    }

    public Set<TASK> getTasks() {
        return _tasks;
    }

    public enum TASK {
        COLLECT_METADATA,
        INSTRUMENT_CLASSES;

        public static Set<TASK> ALL;

        static {
            // Holds every constant declared above, both of them.
            ALL = EnumSet.allOf(TASK.class);
        }
    }
}
