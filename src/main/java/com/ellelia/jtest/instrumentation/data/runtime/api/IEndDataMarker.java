package com.ellelia.jtest.instrumentation.data.runtime.api;

/**
 * Ends the runtime data; a reader stops at it.
 */
public interface IEndDataMarker extends IRuntimeEvent {
}
