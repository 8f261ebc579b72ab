/*
 * Serializable per-class record, so an IWriter can save it, holding method entries as IMethodData
 * and flag markers as a BytecodeAttributes set.
 */
package shaded.com.parasoft.jtest.instrumentation.data.api;

import java.util.List;
import java.util.Set;

public interface IClassData extends ISerializableData {

    String getClassName();

    String getEnclosingMethod();

    String getSourceFileName();

    int getClassId();

    Set<BytecodeAttributes> getBytecodeAttributes();

    List<String> getInnerClasses();

    List<IMethodData> getMethods();
}
