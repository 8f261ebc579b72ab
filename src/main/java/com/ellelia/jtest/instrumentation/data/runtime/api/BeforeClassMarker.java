/*
 * Serializable runtime event whose only content is its type, BEFORE_CLASS_BEGIN_MARKER; it carries
 * no data.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

public class BeforeClassMarker implements IRuntimeEvent {

    private static final long serialVersionUID = 1L;

    public EventType getEventType() {
        return EventType.BEFORE_CLASS_BEGIN_MARKER;
    }
}
