/*
 * Two-valued mode telling whether data is being written or read.
 */
package shaded.com.parasoft.jtest.instrumentation.data.api;

public enum WORK_MODE {WRITE, READ}
