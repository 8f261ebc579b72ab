/*
 * Holds the JVM type descriptors of the JUnit 4 annotations that JUnit4MethodRecognizer compares
 * with each method's visible annotations, plus a read-only set of all four.
 */
package shaded.com.parasoft.jtest.instrumentation.core.processors.test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface IJUnit4Constants {

  /**
   * Descriptors use the L...; form found in AnnotationNode.desc, so a dotted name such as
   * org.junit.Test would never match.
   */
  public static final String ORG_JUNIT_TEST_ANNOTATION = "Lorg/junit/Test;";
  public static final String ORG_JUNIT_BEFORE_ANNOTATION = "Lorg/junit/Before;";
  public static final String ORG_JUNIT_BEFORE_CLASS_ANNOTATION = "Lorg/junit/BeforeClass;";
  public static final String ORG_JUNIT_AFTER_CLASS_ANNOTATION = "Lorg/junit/AfterClass;";

  /**
   * The set is unmodifiable, so code sharing this static set cannot add or remove entries; HashSet
   * keeps no order.
   */
  public static final Set<String> JUNIT4_ANNOTATIONS = Collections.unmodifiableSet(new HashSet<String>(
      Arrays.asList(
          ORG_JUNIT_AFTER_CLASS_ANNOTATION, // Lorg/junit/AfterClass;
          ORG_JUNIT_BEFORE_ANNOTATION, // Lorg/junit/Before;
          ORG_JUNIT_BEFORE_CLASS_ANNOTATION, // Lorg/junit/BeforeClass;
          ORG_JUNIT_TEST_ANNOTATION // Lorg/junit/Test;
      )));

}
