/*
 * Serializable event of type MANUAL_TEST_BEGIN_MARKER that carries a test id string fixed at
 * construction. The id is stored exactly as given, including null, and getTestId returns it
 * unchanged.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

public class ManualTestBeginMarker implements IManualTestBeginMarker {

    private static final long serialVersionUID = 1L;
    private final String testId;

    public ManualTestBeginMarker(String testId) {
        this.testId = testId;
    }

    @Override
    public EventType getEventType() {
        return EventType.MANUAL_TEST_BEGIN_MARKER;
    }

    @Override
    public String getTestId() {
        return testId;
    }

}
