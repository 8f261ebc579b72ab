/*
 * A method visitor with no downstream visitor, so visits go nowhere.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.common;

import shaded.org.objectweb.asm.MethodVisitor;

public class EmptyMV extends MethodVisitor {
    public EmptyMV(int api) {
        super(api);
    }

}
