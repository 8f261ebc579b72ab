/*
 * Serializable event of type TEST_BEGIN_MARKER that holds the test id it was built with; getTestId
 * returns that id unchanged.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

public class TestBeginMarker implements ITestBeginMarker {

    private static final long serialVersionUID = 1L;
    private final String testId;

    public TestBeginMarker(String testId) {
        this.testId = testId;
    }

    public EventType getEventType() {
        return EventType.TEST_BEGIN_MARKER;
    }

    public String getTestId() {
        return testId;
    }
}
