/*
 * Checks the recognition rules that test marking depends on. The framework detector must assign a
 * class to exactly one framework. Each framework's method recognizer picks out tests and hooks:
 * JUnit 3 by method name, JUnit 4 and TestNG by their own annotations. The TestInstrumentator adds
 * a marker field only to classes with at least one test and returns null for anything else,
 * including an already marked class. Test ids are encoded and decoded with one to three '#'
 * separators. Fixtures are loaded as raw class bytes and parsed with ASM where single methods are
 * needed.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import shaded.com.parasoft.jtest.instrumentation.core.api.ClasspathContainer;
import shaded.com.parasoft.jtest.instrumentation.core.api.InstrumentationConfiguration;
import shaded.com.parasoft.jtest.instrumentation.core.main.TestInstrumentator;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.ITestInstrumentator.IMethodRecognizer;
import shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector.TestFrameworkDetector;
import shaded.com.parasoft.jtest.instrumentation.util.TestIdEncDecUtil;
import shaded.com.parasoft.jtest.instrumentation.util.TestIdEncDecUtil.TestId;
import shaded.org.objectweb.asm.ClassReader;
import shaded.org.objectweb.asm.tree.ClassNode;
import shaded.org.objectweb.asm.tree.FieldNode;
import shaded.org.objectweb.asm.tree.MethodNode;

/**
 * The rules test marking rests on: which framework a class belongs to, which of its methods are
 * tests and hooks, when a class is marked, and the test ids.
 */
public class TestRecognitionTest {

    /**
     * Reads the whole class file resource, found by turning the dotted name into a path. The loop
     * ends when read returns -1 at end of stream.
     */
    static byte[] bytes(String className) throws Exception {
        InputStream in = TestRecognitionTest.class.getResourceAsStream("/" + className.replace('.', '/') + ".class");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Parses the class with ASM and returns the first method with that name, so overloads cannot
     * be told apart. The test fails if no method matches.
     */
    @SuppressWarnings("unchecked")
    private static MethodNode method(String className, String name) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(bytes(className)).accept(node, 0);
        for (MethodNode method : (List<MethodNode>) node.methods) {
            if (method.name.equals(name)) {
                return method;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void exactlyOneDetectorMustRecogniseTheClass() throws Exception {
        assertEquals(TestFramework.JUNIT3, TestFrameworkDetector.recognizeFramework(bytes("fixture.CalculatorJUnit3")));
        assertEquals(TestFramework.JUNIT4, TestFrameworkDetector.recognizeFramework(bytes("fixture.CalculatorJUnit4")));
        assertEquals(TestFramework.TEST_NG, TestFrameworkDetector.recognizeFramework(bytes("fixture.CalculatorTestNG")));
        assertEquals(TestFramework.UNRECOGNIZED, TestFrameworkDetector.recognizeFramework(bytes("fixture.Calculator")));
        // A class that two detectors recognise counts as UNRECOGNIZED.
        assertEquals("two detectors", TestFramework.UNRECOGNIZED, TestFrameworkDetector.recognizeFramework(bytes("fixture.Mixed")));
        // A class counts as JUnit 3 only when TestCase is its direct superclass.
        assertEquals("TestCase is not the direct superclass", TestFramework.UNRECOGNIZED,
            TestFrameworkDetector.recognizeFramework(bytes("fixture.IndirectJUnit3")));
    }

    @Test
    public void junit3MethodsAreRecognisedByName() throws Exception {
        // setUp is a before hook and not a test, while testAdd is a test.
        IMethodRecognizer recognizer = new JUnit3Instrumentator().getMethodRecognizer();
        assertTrue(recognizer.isTestMethod(method("fixture.CalculatorJUnit3", "testAdd")));
        assertFalse(recognizer.isTestMethod(method("fixture.CalculatorJUnit3", "setUp")));
        assertTrue(recognizer.isBeforeMethod(method("fixture.CalculatorJUnit3", "setUp")));
    }

    @Test
    public void junit4AndTestNGMethodsAreRecognisedByTheirOwnAnnotations() throws Exception {
        IMethodRecognizer junit4 = new JUnit4Instrumentator().getMethodRecognizer();
        IMethodRecognizer testng = new TestNGInstrumentator().getMethodRecognizer();
        String[] classes = { "fixture.CalculatorJUnit4", "fixture.CalculatorTestNG" };
        IMethodRecognizer[] recognizers = { junit4, testng };
        // Index i pairs each fixture class with its own recognizer. recognizers[1 - i] is the
        // other framework, so for i = 0 the TestNG recognizer must reject the JUnit 4 add.
        for (int i = 0; i < 2; i++) {
            IMethodRecognizer recognizer = recognizers[i];
            assertTrue(recognizer.isTestMethod(method(classes[i], "add")));
            assertTrue(recognizer.isBeforeMethod(method(classes[i], "before")));
            assertTrue(recognizer.isBeforeClassMethod(method(classes[i], "beforeAll")));
            assertTrue(recognizer.isAfterClassMethod(method(classes[i], "afterAll")));
            assertFalse(recognizer.isTestMethod(method(classes[i], "before")));
            assertFalse(recognizer.isTestMethod(method(classes[i], "<init>")));
            assertFalse("the other framework's annotation", recognizers[1 - i].isTestMethod(method(classes[i], "add")));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aClassIsMarkedOnceAndOnlyWhenItHasATest() throws Exception {
        // The configuration has no input files and a null output.
        TestInstrumentator instrumentator = TestInstrumentator.newInstance(InstrumentationConfiguration.newConfiguration(
            Collections.<java.io.File> emptyList(), null, ClasspathContainer.newBuilder().build()));
        // A null result means the class is left unchanged: neither a plain class nor a class with
        // only a before hook gets a marker.
        assertNull(instrumentator.processClass(bytes("fixture.Calculator"), 1));
        assertNull(instrumentator.processClass(bytes("fixture.OnlyBefore"), 1));

        byte[] marked = instrumentator.processClass(bytes("fixture.CalculatorJUnit4"), 1);
        assertNotNull(marked);
        ClassNode node = new ClassNode();
        new ClassReader(marked).accept(node, 0);
        boolean hasMarker = false;
        // The marked class must carry a field named ITestInstrumentator.INSTRUMENTED_MARKER.
        for (FieldNode field : (List<FieldNode>) node.fields) {
            hasMarker |= ITestInstrumentator.INSTRUMENTED_MARKER.equals(field.name);
        }
        assertTrue(hasMarker);
        // Processing the marked bytes again returns null, so a class is marked at most once.
        assertNull("already marked", instrumentator.processClass(marked, 1));
    }

    @Test
    public void testIdsEncodeAndDecodeWithOneTwoOrThreeSeparators() {
        // The slashes in internal names become dots, and the parts are joined with '#'.
        assertEquals("a.b.C#m", TestIdEncDecUtil.encode("a/b/C", "m"));
        assertId(TestIdEncDecUtil.decode("a.b.C#m"), null, null, "a.b.C", "m");
        assertEquals("/t/C.java#a.b.C#m", TestIdEncDecUtil.encode("/t/C.java", "a/b/C", "m"));
        assertId(TestIdEncDecUtil.decode("/t/C.java#a.b.C#m"), null, "/t/C.java", "a.b.C", "m");
        assertEquals("p#/t/C.java#a.b.C#m", TestIdEncDecUtil.encode("p", "/t/C.java", "a/b/C", "m"));
        assertId(TestIdEncDecUtil.decode("p#/t/C.java#a.b.C#m"), "p", "/t/C.java", "a.b.C", "m");
        // With more separators than expected, the first two parts are the project and file, the
        // last is the method, and the rest stays in the class name, so "p#f#x#C#m" gives class
        // "x#C".
        assertId(TestIdEncDecUtil.decode("p#f#x#C#m"), "p", "f", "x#C", "m");
        try {
            // A blank id must throw IllegalArgumentException.
            TestIdEncDecUtil.decode(" ");
            fail("A blank id was decoded");
        } catch (IllegalArgumentException expected) {
            // rejected
        }
    }

    /**
     * Fields missing from a shorter id are expected to be null.
     */
    private static void assertId(TestId id, String project, String file, String className, String method) {
        assertEquals(project, id.sProjectName);
        assertEquals(file, id.sFileAbsolutePath);
        assertEquals(className, id.sFullyQualifiedName);
        assertEquals(method, id.sMethodName);
    }
}
