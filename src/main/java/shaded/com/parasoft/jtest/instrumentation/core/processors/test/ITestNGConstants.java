/*
 * Holds the JVM type descriptors of the TestNG annotations that TestNGMethodRecognizer looks for
 * in each method's runtime-visible annotations, plus a read-only set of all four.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface ITestNGConstants {

  /**
   * These strings are compared with AnnotationNode.desc, so they keep the leading L, slash
   * separators and trailing semicolon.
   */
  public static final String ORG_TESTNG_ANNOTATIONS_TEST = "Lorg/testng/annotations/Test;";
  public static final String ORG_TESTNG_ANNOTATIONS_BEFOREMETHOD = "Lorg/testng/annotations/BeforeMethod;";
  public static final String ORG_TESTNG_ANNOTATIONS_BEFORECLASS = "Lorg/testng/annotations/BeforeClass;";
  public static final String ORG_TESTNG_ANNOTATIONS_AFTERCLASS = "Lorg/testng/annotations/AfterClass;";

  /**
   * The set is wrapped as unmodifiable so that no caller can change this shared static set;
   * HashSet iteration order is unspecified.
   */
  public static final Set<String> TEST_NG_ANNOTATIONS = Collections.unmodifiableSet(new HashSet<String>(
      Arrays.asList(
          ORG_TESTNG_ANNOTATIONS_AFTERCLASS, // Lorg/testng/annotations/AfterClass;
          ORG_TESTNG_ANNOTATIONS_BEFORECLASS, // Lorg/testng/annotations/BeforeClass;
          ORG_TESTNG_ANNOTATIONS_BEFOREMETHOD, // Lorg/testng/annotations/BeforeMethod;
          ORG_TESTNG_ANNOTATIONS_TEST // Lorg/testng/annotations/Test;
      )));

}
