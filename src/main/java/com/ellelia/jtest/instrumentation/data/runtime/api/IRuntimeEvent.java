/*
 * Common serializable base of the runtime events; each one reports its EventType tag.
 */
package com.ellelia.jtest.instrumentation.data.runtime.api;

import java.io.Serializable;

public interface IRuntimeEvent extends Serializable {

    public abstract EventType getEventType();
}
