/*
 * Serializable event of type TEST_END_MARKER that holds the test id it was built with; getTestId
 * returns that id unchanged.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

public class TestEndMarker implements ITestEndMarker {

    private static final long serialVersionUID = 1L;
    private final String testId;

    public TestEndMarker(String testId) {
        this.testId = testId;
    }

    public EventType getEventType() {
        return EventType.TEST_END_MARKER;
    }

    public String getTestId() {
        return testId;
    }
}
