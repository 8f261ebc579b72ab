package shaded.com.parasoft.jtest.instrumentation.data.api;

import java.io.File;

import shaded.com.parasoft.jtest.instrumentation.data.implementation.AutoEndDataWriter;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.DataReader;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.DataWriter;

public class DataFactoryProvider {

    /**
     * Creates a new data reader for the given file.
     *
     * @return a data reader, or <code>null</code> if it could not be initialized
     */
    public static IDataReader createReader(File file) {
        IDataReader reader = new DataReader(file);
        // A failed init() yields null instead of an exception, so callers must check the result
        // before use.
        return reader.init() ? reader : null;

    }

    public static IWriter createWriter(File file) {
        IWriter writer = new DataWriter(file);
        return writer.init() ? writer : null;
    }

    /**
     * Same null-on-failed-init rule as createWriter, with the AutoEndDataWriter implementation.
     */
    public static IWriter createAutoEndWriter(File file) {
        IWriter writer = new AutoEndDataWriter(file);
        return writer.init() ? writer : null;
    }

}
