package com.ellelia.jtest.instrumentation.data.runtime.api;

/**
 * Writes runtime events to a data file; finish ends the data with an end marker.
 */
public interface IWriter extends IStreamer {
    public abstract void beginAfterClassNotification();

    public abstract void beginBeforeClassNotification();

    public abstract void beginBeforeNotification();

    public abstract void beginTestNotification(String testId);

    public abstract void lineCovered(int classId, int lineNumber);
}
