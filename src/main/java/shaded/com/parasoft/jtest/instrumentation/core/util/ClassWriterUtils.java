/*
 * Decides from a class-file version whether stack map frames should be computed: false for 1.1 to
 * 1.5, true for any other value.
 */
package shaded.com.parasoft.jtest.instrumentation.core.util;

import shaded.org.objectweb.asm.Opcodes;

public class ClassWriterUtils {

    public static boolean shouldComputeFrames(int classVersion){
        switch (classVersion){
            case Opcodes.V1_1:
            case Opcodes.V1_2:
            case Opcodes.V1_3:
            case Opcodes.V1_4:
            case Opcodes.V1_5:
                return false;
        }
        return true;
    }
}
