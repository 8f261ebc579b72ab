/*
 * Streamer that yields runtime events through readData, with one event per call.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

public interface IReader extends IStreamer {

    public abstract IRuntimeEvent readData();
}
