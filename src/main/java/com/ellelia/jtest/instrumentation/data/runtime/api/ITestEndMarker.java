package com.ellelia.jtest.instrumentation.data.runtime.api;

/**
 * A marker that closes the test with the given identifier.
 */
public interface ITestEndMarker extends IRuntimeEvent {
    abstract public String getTestId();
}
