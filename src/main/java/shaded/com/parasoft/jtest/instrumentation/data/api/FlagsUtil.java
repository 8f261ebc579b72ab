/*
 * Decodes JVM access-flag integers with independent bit masks, into BytecodeAttributes sets or an
 * interface test.
 */
package shaded.com.parasoft.jtest.instrumentation.data.api;

import java.util.EnumSet;
import java.util.Set;

public final class FlagsUtil {

    public static final String SYNTHETIC = "synthetic";
    public static final String BRIDGE = "bridge";

    private FlagsUtil() {
    }

    public static Set<BytecodeAttributes> getAttributes(int accessFlags) {

        // Stays empty when neither bit is set; for 0x1041 both masks hit, giving BRIDGE and
        // SYNTHETIC.
        Set<BytecodeAttributes> attributes = EnumSet.noneOf(BytecodeAttributes.class);

        // ACC_BRIDGE
        if ((accessFlags & 0x40) != 0) {
            attributes.add(BytecodeAttributes.BRIDGE);
        }
        // ACC_SYNTHETIC
        if ((accessFlags & 0x1000) != 0) {
            attributes.add(BytecodeAttributes.SYNTHETIC);
        }
        
        return attributes;
    }

    public static boolean isInterface(int accessFlags) {
        // ACC_INTERFACE
        if ((accessFlags & 0x200) != 0) {
            return true;
        }
        return false;
    }

}
