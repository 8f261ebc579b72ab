/*
 * Getter-only view of a class's header data; its access flags suit FlagsUtil.
 */
package shaded.com.parasoft.jtest.instrumentation.data.api;

public interface IClassAttributes {

    String getClassName();

    String getSourceFile();

    int getAccessFlags();

    int getClassId();

    String getEnclosingMethod();
}
