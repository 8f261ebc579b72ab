/*
 * Runs the core instrumentator in metadata-only mode over compiled fixture classes and reads the
 * resulting file back into IClassData keyed by internal class name. The checks cover source file
 * names, class ids, executable and constructor lines, inner and enclosing relations and
 * bridge-method attributes. One piece of that metadata is also written and re-read with the JAVA
 * serializer to show the same fields survive. DataFactoryProvider is expected to return no reader
 * for a missing file, a directory or null.
 */
package shaded.com.parasoft.jtest.instrumentation.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import shaded.com.parasoft.jtest.instrumentation.core.api.ClasspathContainer;
import shaded.com.parasoft.jtest.instrumentation.core.api.InstrumentationConfiguration;
import shaded.com.parasoft.jtest.instrumentation.data.api.BytecodeAttributes;
import shaded.com.parasoft.jtest.instrumentation.data.api.DataFactoryProvider;
import shaded.com.parasoft.jtest.instrumentation.data.api.IClassData;
import shaded.com.parasoft.jtest.instrumentation.data.api.IDataReader;
import shaded.com.parasoft.jtest.instrumentation.data.api.IMethodData;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.IDeserializer;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.ISerializer;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.SerializersFactory;
import shaded.com.parasoft.jtest.instrumentation.data.implementation.serializer.SerializersFactory.SERIALIZER;

/**
 * Class metadata written by the core instrumentator through kryo and read back, and the same data
 * through the JAVA serializer.
 */
public class ClassMetadataTest {
    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    /**
     * Fixture classes are found on the test classpath under /fixture.
     */
    private static File classFile(String name) throws Exception {
        return new File(ClassMetadataTest.class.getResource("/fixture/" + name + ".class").toURI());
    }

    /**
     * init must succeed before processClass, and finish must be called before the file is read,
     * since the reader opens the completed metadata file. In metadata mode processClass returns
     * null instead of rewritten bytes.
     */
    private Map<String, IClassData> collect(File metadata, String... classes) throws Exception {
        List<File> inputs = new ArrayList<File>();
        for (String name : classes) {
            inputs.add(classFile(name));
        }
        CoreInstrumentator instrumentator = CoreInstrumentator.newInstance(InstrumentationConfiguration.collectMetadata(inputs,
            metadata, ClasspathContainer.newBuilder().build()));
        assertTrue(instrumentator.init());
        for (File input : inputs) {
            assertNull("metadata only", instrumentator.processClass(Files.readAllBytes(input.toPath()), input));
        }
        instrumentator.finish();

        IDataReader reader = DataFactoryProvider.createReader(metadata);
        Map<String, IClassData> read = new HashMap<String, IClassData>();
        // read returns null once the file is exhausted. Keys are slash-separated internal names
        // such as fixture/Calculator.
        for (Serializable data = reader.read(); data != null; data = reader.read()) {
            IClassData classData = (IClassData) data;
            read.put(classData.getClassName(), classData);
        }
        reader.finish();
        return read;
    }

    /**
     * Returns the first method with that name and fails the test if there is none.
     */
    private static IMethodData method(IClassData data, String name) {
        for (IMethodData method : data.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void metadataOfEachClassIsWrittenAndReadBack() throws Exception {
        // Nested and anonymous classes are separate class files, so four inputs give four entries.
        Map<String, IClassData> data = collect(_temp.newFile(), "Calculator", "Shapes", "Shapes$BySize", "Shapes$1");
        assertEquals(4, data.size());

        IClassData calculator = data.get("fixture/Calculator");
        assertEquals("Calculator.java", calculator.getSourceFileName());
        // The class id equals the hashCode of the input class file's absolute path.
        assertEquals(classFile("Calculator").getAbsolutePath().hashCode(), calculator.getClassId());
        assertEquals(new TreeSet<Integer>(Arrays.asList(10, 11, 13)), new TreeSet<Integer>(method(calculator, "sign").getExecutableLines()));
        assertTrue(method(calculator, "<init>").isConstructor());
        assertEquals(4, method(calculator, "<init>").getConstructorLine());

        assertTrue(data.get("fixture/Shapes").getInnerClasses().containsAll(Arrays.asList("fixture/Shapes$BySize", "fixture/Shapes$1")));
        // Only the anonymous class has an enclosing method, and it starts with "task". A top-level
        // class has none.
        assertTrue(data.get("fixture/Shapes$1").getEnclosingMethod(), data.get("fixture/Shapes$1").getEnclosingMethod().startsWith("task"));
        assertNull(data.get("fixture/Calculator").getEnclosingMethod());
        IClassData bySize = data.get("fixture/Shapes$BySize");
        // Shapes$BySize must have exactly one bridge method, and its attributes must be exactly
        // SYNTHETIC plus BRIDGE.
        int bridges = 0;
        for (IMethodData method : bySize.getMethods()) {
            if (method.getAttributes().contains(BytecodeAttributes.BRIDGE)) {
                bridges++;
                assertEquals(EnumSet.of(BytecodeAttributes.SYNTHETIC, BytecodeAttributes.BRIDGE), method.getAttributes());
            }
        }
        assertEquals(1, bridges);
    }

    @Test
    public void missingOrUnreadableFilesGiveNoReader() throws Exception {
        // Each bad input gives a null reader rather than an exception.
        assertNull(DataFactoryProvider.createReader(new File(_temp.getRoot(), "missing.data")));
        assertNull(DataFactoryProvider.createReader(_temp.newFolder()));
        assertNull(DataFactoryProvider.createReader(null));
    }

    @Test
    public void theJavaSerializerRoundTripsTheSameData() throws Exception {
        // Data produced by collect is rewritten with the JAVA serializer into a separate file.
        IClassData original = collect(_temp.newFile(), "Calculator").get("fixture/Calculator");
        File file = _temp.newFile();
        ISerializer serializer = SerializersFactory.createSerializer(SERIALIZER.JAVA, file);
        assertTrue(serializer.init());
        serializer.write(original);
        serializer.finish();

        IDeserializer deserializer = SerializersFactory.createDeserializer(SERIALIZER.JAVA, file);
        assertTrue(deserializer.init());
        IClassData copy = (IClassData) deserializer.read();
        deserializer.finish();
        // Field-by-field comparison, because only these values are checked, not object equality.
        assertEquals(original.getClassName(), copy.getClassName());
        assertEquals(original.getClassId(), copy.getClassId());
        assertEquals(original.getSourceFileName(), copy.getSourceFileName());
        assertEquals(original.getMethods().size(), copy.getMethods().size());
        assertEquals(method(original, "sign").getExecutableLines(), method(copy, "sign").getExecutableLines());
    }
}
