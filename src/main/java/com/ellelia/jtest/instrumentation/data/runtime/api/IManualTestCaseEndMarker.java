package com.ellelia.jtest.instrumentation.data.runtime.api;

/**
 * Closes the test case with the given identifier.
 */
public interface IManualTestCaseEndMarker extends IRuntimeEvent {
    abstract public String getTestCaseId();
}
