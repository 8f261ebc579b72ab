/*
 * Holds an unmodifiable list of classpath URIs. The Builder fills it from files, URIs, URL arrays
 * or a class loader chain, and build copies the result out. The public no-argument constructor
 * makes a container without a list: isURI is false and getURIList returns null, so callers should
 * check isURI first.
 */
package shaded.com.parasoft.jtest.instrumentation.core.api;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import shaded.com.parasoft.jtest.instrumentation.util.RuntimeLogger;
import shaded.javax.annotation.concurrent.Immutable;
import shaded.javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable class that holds (cp)classpath.
 */
@Immutable
public class ClasspathContainer {
    private boolean _bIsURI = true;
    private final List<URI> _uris;

    private ClasspathContainer(final List<URI> uris) {
        _bIsURI = true;
        _uris = uris;
    }

    public ClasspathContainer() {
        _bIsURI = false;
        _uris = null;
    }

    public boolean isURI() {
        return _bIsURI;
    }

    public static Builder newBuilder() {
        return Builder.newInstance();
    }

    public List<URI> getURIList() {
        return _uris;
    }

    /**
     * The list is copied before wrapping, so later adds to the builder do not change a container
     * that was already built.
     */
    static ClasspathContainer withUrls(final Collection<URI> uris) {
        return new ClasspathContainer(Collections.unmodifiableList(new ArrayList<URI>(uris)));
    }

    /**
     * Mutable builder class of the {@link ClasspathContainer}.
     */
    @NotThreadSafe
    public static class Builder {
        /**
         * Keeps insertion order and duplicates; nothing here removes repeated entries.
         */
        private List<URI> _urls = new ArrayList<URI>();

        public static Builder newInstance() {
            return new Builder();
        }

        public Builder add(Collection<File> files) {
            for (File file : files) {
                URI url = file.toURI();
                _urls.add(url);
            }
            return this;
        }

        public Builder add(File file) {
            _urls.add(file.toURI());
            return this;
        }

        public Builder add(URI uri) {
            _urls.add(uri);
            return this;
        }

        public Builder add(URL[] urls) {
            for (URL url : urls) {
                try {
                    // A URL that is not a valid URI is logged and skipped, and the remaining URLs
                    // are still added.
                    _urls.add(url.toURI());
                } catch (URISyntaxException e) {
                    RuntimeLogger.error(e);
                }
            }
            return this;
        }

        //get urls form classloader and all his parents
        public Builder add(ClassLoader classloader) {
            // Recursing into the parent first puts ancestor URLs ahead of this loader's own; for
            // example, parent [a.jar] and child [b.jar] give [a, b]. A loader that is not a
            // URLClassLoader adds nothing itself, but its parents are still visited.
            if (classloader.getParent() != null) {
                add(classloader.getParent());
            }
            if (!(classloader instanceof URLClassLoader)) {
                return this;
            }
            URLClassLoader urlClassLoader = (URLClassLoader) classloader;
            URL[] urls = urlClassLoader.getURLs();
            return add(urls);
        }

        public ClasspathContainer build() {
            return ClasspathContainer.withUrls(_urls);
        }
    }

}
