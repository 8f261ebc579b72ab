/*
 * Runtime event marking where a test starts, exposing the test's identifier as a string.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

public interface ITestBeginMarker extends IRuntimeEvent {

    abstract public String getTestId();

}
