/*
 * Type tag for runtime events: each instance wraps one small integer id, and the event classes
 * return one of the shared constants declared here from getEventType.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

/**
 * Runtime event types, defined as public constants instead of an 'enum' type.
 */
public class EventType {

    private final int _eventId;

    /**
     * The ids are compile-time int constants, so code holding getEventId() can use them as switch
     * case labels; the values run from 1 to 10 with no gaps.
     */
    public static final int COVERED_LINE_ID =                 1;
    public static final int END_DATA_MARKER_ID =              2;
    public static final int TEST_BEGIN_MARKER_ID =            3;
    public static final int BEFORE_BEGIN_MARKER_ID =          4;
    public static final int BEFORE_CLASS_BEGIN_MARKER_ID =    5;
    public static final int AFTER_CLASS_BEGIN_MARKER_ID =     6;
    public static final int TEST_END_MARKER_ID =              7;
    public static final int MANUAL_TEST_BEGIN_MARKER_ID =     8;
    public static final int MANUAL_TEST_CASE_BEGIN_MARKER_ID = 9;
    public static final int MANUAL_TEST_CASE_END_MARKER_ID =  10;

    /**
     * Each constant's id matches the like-named int above, so
     * EventType.TEST_END_MARKER.getEventId() returns 7, and the declaration order here differs
     * from the numeric order.
     */
    public static final EventType COVERED_LINE =                  new EventType(COVERED_LINE_ID);
    public static final EventType END_DATA_MARKER =               new EventType(END_DATA_MARKER_ID);
    public static final EventType TEST_BEGIN_MARKER =             new EventType(TEST_BEGIN_MARKER_ID);
    public static final EventType TEST_END_MARKER =               new EventType(TEST_END_MARKER_ID);
    public static final EventType BEFORE_BEGIN_MARKER =           new EventType(BEFORE_BEGIN_MARKER_ID);
    public static final EventType BEFORE_CLASS_BEGIN_MARKER =     new EventType(BEFORE_CLASS_BEGIN_MARKER_ID);
    public static final EventType AFTER_CLASS_BEGIN_MARKER =      new EventType(AFTER_CLASS_BEGIN_MARKER_ID);
    public static final EventType MANUAL_TEST_BEGIN_MARKER =      new EventType(MANUAL_TEST_BEGIN_MARKER_ID);
    public static final EventType MANUAL_TEST_CASE_BEGIN_MARKER = new EventType(MANUAL_TEST_CASE_BEGIN_MARKER_ID);
    public static final EventType MANUAL_TEST_CASE_END_MARKER =   new EventType(MANUAL_TEST_CASE_END_MARKER_ID);

    /**
     * The private constructor keeps these ten constants as the only instances, so two types can be
     * compared with == instead of equals.
     */
    private EventType(int eventId) {
        _eventId = eventId;
    }

    public int getEventId() {
        return _eventId;
    }
}
