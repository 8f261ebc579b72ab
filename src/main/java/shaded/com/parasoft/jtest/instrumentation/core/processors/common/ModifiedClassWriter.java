package shaded.com.parasoft.jtest.instrumentation.core.processors.common;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;
import shaded.org.objectweb.asm.ClassReader;
import shaded.org.objectweb.asm.ClassWriter;

/**
 * ClassWriter whose frame computation asks the given finder for the merge type of two types,
 * instead of using ASM's default lookup.
 */
public class ModifiedClassWriter extends ClassWriter {

    private final CommonSuperClassFinder _finder;

    private ModifiedClassWriter(ClassReader reader, int flags, CommonSuperClassFinder finder) {
        // The reader is passed on so the writer starts from the existing class's constant pool.
        super(reader, flags);
        _finder = finder;
    }

    /**
     * Creates new {@link ModifiedClassWriter} which computes common super types with the system classloader.
     * See {@link #newWriter(ClassReader, int, CommonSuperClassFinder)}.
     */
    public static ModifiedClassWriter defaultWriter(ClassReader classReader, int flags) {
        return new ModifiedClassWriter(classReader, flags, CommonSuperClassFinder.withSystemClassloader());
    }

    /**
     * Creates new {@link ClassWriter} with modified {@link ClassWriter#getCommonSuperClass(String, String)} computing super type
     * for class being re-written.
     *
     * @param classReader associated class reader
     * @param flags the same as {@link ClassWriter#COMPUTE_FRAMES}
     * @param finder {@link CommonSuperClassFinder} instance to be used in
     *         {@link ModifiedClassWriter#getCommonSuperClass(String, String)}.
     * @return {@link ModifiedClassWriter} instance
     */
    public static ModifiedClassWriter newWriter(ClassReader classReader, int flags, CommonSuperClassFinder finder) {
        return new ModifiedClassWriter(classReader, flags, finder);
    }

    @Override
    protected String getCommonSuperClass(final String type1, final String type2) {
        return _finder.getCommonSuperClass(type1, type2);
    }

    static public class CommonSuperClassFinder {
        private final ClassLoader _classloader;
        private final boolean     _withoutClassloader;

        private CommonSuperClassFinder() {
          _withoutClassloader = true;
          _classloader = null;
        }

        private CommonSuperClassFinder(ClassLoader classloader) {
            _withoutClassloader = false;
            _classloader = classloader;
        }

        /**
         *
         * @return instance of {@link CommonSuperClassFinder} with null as a classloader - it means
         * that {@link #getCommonSuperClass(String, String)} is not able to determine exact common super class of passed
         * 'type1' and 'type2'. Thanks to that the 'common super class' will be always equal to java/lang/Object.
         */
        public static CommonSuperClassFinder withoutURLs() {
            return new CommonSuperClassFinder();
        }

        /**
         * Creates new {@link CommonSuperClassFinder}. {@link #getCommonSuperClass(String, String)} will call common
         * super class computing with system classloader
         */
        public static CommonSuperClassFinder withSystemClassloader() {
            return new CommonSuperClassFinder(ClassLoader.getSystemClassLoader());
        }

        /**
         * Create {@link URLClassLoader} from 'uris' and return new instance of {@link CommonSuperClassFinder}
         * which computes the common type with resources from 'uris'.
         * @param uris the list of URIs to be converted to URLs, can be empty but cannot be null.
         * The list is not validated in any manner.
         * @return new instance of {@link CommonSuperClassFinder}
         */
        public static CommonSuperClassFinder withUris(List<URI> uris) {
            // Null parent: only bootstrap classes and the given locations are visible, not the
            // classpath of the running tool.
            final URLClassLoader classloader = new URLClassLoader(asUrls(uris), null);
            return new CommonSuperClassFinder(classloader);
        }

        /**
         * Create {@link URLClassLoader} from 'urls' and return new instance of {@link CommonSuperClassFinder}
         * which computes the common type with resources from 'urls'.
         * @param urls the list of URls to found the common type with, can be empty but cannot be null.
         * The list is not validated in any manner.
         * @return new instance of {@link CommonSuperClassFinder}
         */
        public static CommonSuperClassFinder withUrls(List<URL> urls) {
            final URLClassLoader classloader = new URLClassLoader(urls.toArray(new URL[urls.size()]), null);
            return new CommonSuperClassFinder(classloader);
        }

        private static final String JAVA_LANG_OBJECT = "java/lang/Object";//$NON-NLS-1$

        /**
         * Returns the internal name, with slashes, of the nearest common supertype of two internal
         * names.
         */
        public String getCommonSuperClass(final String type1, final String type2) {
            // With no loader, every merge yields java/lang/Object and no class is ever loaded.
            if(_withoutClassloader)
                return JAVA_LANG_OBJECT;

            Class<?> c, d;
            try {
                // initialize=false loads the class without running its static initializers.
                c = Class.forName(type1.replace('/', '.'), false, _classloader);
                d = Class.forName(type2.replace('/', '.'), false, _classloader);
            } catch (final Throwable e) {
                final RuntimeException runtimeException = new RuntimeException("Error when resolving super common super type for: " + type1 + " and " + type2, e);//$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
                RuntimeLogger.debug(runtimeException.getMessage());
                return JAVA_LANG_OBJECT;
            }
            if (c.isAssignableFrom(d))
                return type1;

            if (d.isAssignableFrom(c))
                return type2;

            // If either type is an interface and neither is assignable to the other,
            // java/lang/Object is used.
            if (c.isInterface() || d.isInterface())
                return JAVA_LANG_OBJECT;

            // Walks up c's superclasses until one is a supertype of d. Both are classes here, so
            // the walk stops at java.lang.Object at the latest. For example, java/util/ArrayList
            // and java/util/LinkedList give java/util/AbstractList.
            do {
                c = c.getSuperclass();
            } while (!c.isAssignableFrom(d));
            return c.getName().replace('.', '/');
        }

        /**
         * Converts a list given URIs to {@link URL}s ignoring those that could not be converted.
         * @param uris to convert
         * @return the same list as passed, only as an array of {@link URL}s
         */
        static URL[] asUrls(List<URI> uris) {
            // Malformed URIs are logged and dropped, so the array can be shorter than the list.
            List<URL> urls = new ArrayList<URL>(uris.size());
            for (URI uri : uris) {
                try {
                    urls.add(uri.toURL());
                } catch (MalformedURLException e) {
                    RuntimeLogger.error(e);
                }
            }
            return urls.toArray(new URL[urls.size()]);
        }
    }
}
