package com.ellelia.jtest.instrumentation.data.runtime.api;

/**
 * Opens a test started by hand through the agent service.
 */
public interface IManualTestBeginMarker extends IRuntimeEvent {
    abstract public String getTestId();
}
