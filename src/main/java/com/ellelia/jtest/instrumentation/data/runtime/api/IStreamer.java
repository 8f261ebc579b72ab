/*
 * Lifecycle shared by IReader: an init step that reports success as a boolean, and then a finish
 * step.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

public interface IStreamer {

    public abstract boolean init();

    public abstract void finish();
}
