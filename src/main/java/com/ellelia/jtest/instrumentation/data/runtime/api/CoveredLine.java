/*
 * Runtime event recording that one line of one class ran, keyed by a numeric class id and a line
 * number. Two instances are equal when both numbers match. The hash code is cached once at
 * construction and restored after deserialization by readResolve.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

public class CoveredLine implements ICoveredLine {

    private static final long serialVersionUID = 1L;
    private final int _classId;
    private final int _lineNumber;
    private final transient int _hashCode;

    public CoveredLine(int classId, int lineNumber) {
        _classId = classId;
        _lineNumber = lineNumber;
        _hashCode = _classId * 31 * _lineNumber;
    }

    public int getClassId() {
        return _classId;
    }

    public EventType getEventType() {
        return EventType.COVERED_LINE;
    }

    public int getLine() {
        return _lineNumber;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // An argument that is not a CoveredLine fails the cast and lands in the catch, so equals
        // returns false rather than throwing.
        try {
            final CoveredLine coveredLine = (CoveredLine) other;
            if ((coveredLine._classId != _classId) || (coveredLine._lineNumber != _lineNumber)) {
                return false;
            }
            return true;
        } catch (ClassCastException cce) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return _hashCode;
    }

    /**
     * The transient hash code is not read back, so a read-back line is rebuilt to compute it again.
     */
    private Object readResolve() {
        return new CoveredLine(_classId, _lineNumber);
    }
}
