/*
 * Builds the reader and the writer for a report data file through static methods. Callers see only
 * the IReader and IWriter types, while a new instance of a shaded implementation class is created
 * on each call.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

import java.io.File;

import shaded.com.parasoft.jtest.instrumentation.data.runtime.implementation.Reader;
import shaded.com.parasoft.jtest.instrumentation.data.runtime.implementation.RuntimeWriter;

public class RuntimeDataFactory {

    public static IReader createReader(File reportDataFile) {
        return new Reader(reportDataFile);
    }

    public static IWriter createWriter(File reportDataFile) {
        return new RuntimeWriter(reportDataFile);
    }
}
