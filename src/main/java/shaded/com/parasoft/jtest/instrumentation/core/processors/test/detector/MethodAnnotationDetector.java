package shaded.com.parasoft.jtest.instrumentation.core.processors.test.detector;

import java.util.List;
import java.util.Set;

import shaded.org.objectweb.asm.ClassReader;
import shaded.org.objectweb.asm.tree.AnnotationNode;
import shaded.org.objectweb.asm.tree.ClassNode;
import shaded.org.objectweb.asm.tree.MethodNode;

/**
 * Helper fo JUnit4 & TestNG detectors
 */
class MethodAnnotationDetector {

    /**
     *
     * @param abClazz byte code of class
     * @param annotations annotations to search in class
     * @return true is any of provided annotations is present in class
     */
    static boolean detectAnnotationsInClassMethods(byte[] abClazz, Set<String> annotations) {
        ClassReader cr = new ClassReader(abClazz);
        ClassNode classNode = new ClassNode();
        cr.accept(classNode, 0);
        List<MethodNode> methods = classNode.methods;
        //noinspection unchecked
        for (MethodNode method : methods) {
            if (isAnnotationPresent(method, annotations)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAnnotationPresent(MethodNode methodNode, Set<String> annotations) {
        // Only runtime-visible annotations are checked, so class-retention ones never match; the
        // list is null when the method has none.
        List<AnnotationNode> visibleAnnotations = methodNode.visibleAnnotations;
        if(visibleAnnotations== null){
            return false;
        }
        for (AnnotationNode annotationNode : visibleAnnotations) {
            // Matches on desc, the type descriptor form such as Lorg/junit/Test;, so the set must
            // hold descriptors, not dotted class names.
            if (annotations.contains(annotationNode.desc)) {
                return true;
            }
        }
        return false;

    }
}
