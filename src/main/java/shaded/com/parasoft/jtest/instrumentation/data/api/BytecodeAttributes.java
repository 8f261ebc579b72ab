/*
 * Markers that FlagsUtil.getAttributes sets from the bridge and synthetic access bits.
 */
package shaded.com.parasoft.jtest.instrumentation.data.api;

public enum BytecodeAttributes {
    SYNTHETIC,
    BRIDGE
}
