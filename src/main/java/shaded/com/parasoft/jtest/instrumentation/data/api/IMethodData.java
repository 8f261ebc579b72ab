package shaded.com.parasoft.jtest.instrumentation.data.api;

import java.util.Set;

public interface IMethodData {

    String getName();

    String getDescriptor();

    Set<BytecodeAttributes> getAttributes();

    Set<Integer> getExecutableLines();

    /**
     * Gives information whether the method is a constructor ( name =
     * <init>)
     */
    boolean isConstructor();

    /**
     * If method is a constructor then returns a line, where initialization
     * of superclass or constructor call takes place.
     */
    int getConstructorLine();
}
