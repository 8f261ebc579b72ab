package com.ellelia.jtest.instrumentation.data.runtime.api;

/**
 * Opens a test case, inside a manual test, with the given identifier.
 */
public interface IManualTestCaseBeginMarker extends IRuntimeEvent {
    abstract public String getTestCaseId();
}
