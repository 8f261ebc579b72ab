/*
 * Runtime event for a covered line, exposing the class id and the line number it names.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

public interface ICoveredLine extends IRuntimeEvent {

    public abstract int getClassId();

    public abstract int getLine();
}
