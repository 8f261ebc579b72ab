package com.ellelia.jtest.instrumentation.data.runtime.api;

public final class EndDataMarker extends CoveredLine implements IEndDataMarker {

    private static final long serialVersionUID = 1L;

    private EndDataMarker(int classId, int line) {
        super(classId, line);
    }

    /**
     * The private constructor makes this the only way to build one, and each call returns a new
     * instance.
     */
    public static IEndDataMarker getEndDataMarkerInstance() {
        return new EndDataMarker(0, 0);
    }

    @Override
    public EventType getEventType() {
        return EventType.END_DATA_MARKER;
    }
}
