/*
 * Event of type MANUAL_TEST_CASE_END_MARKER that holds one test case id string, set once in the
 * constructor. The id is stored as given, including null, and getTestCaseId returns it unchanged.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

public class ManualTestCaseEndMarker implements IManualTestCaseEndMarker {

    private final String _testCaseId;

    public ManualTestCaseEndMarker(String testCaseId) {
        _testCaseId = testCaseId;
    }

    @Override
    public EventType getEventType() {
        return EventType.MANUAL_TEST_CASE_END_MARKER;
    }

    @Override
    public String getTestCaseId() {
        return _testCaseId;
    }
}
