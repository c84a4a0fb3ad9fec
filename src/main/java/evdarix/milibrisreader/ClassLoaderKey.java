/*
 * Holds a class loader weakly as a lookup key: equality compares the referenced loaders by
 * identity, and the hash is fixed at construction.
 */
package evdarix.milibrisreader;

import java.lang.ref.WeakReference;

public final class ClassLoaderKey {

    public final WeakReference loaderRef;
    public final int loaderHash;

    public ClassLoaderKey(ClassLoader classCloader) {
        this.loaderRef = new WeakReference(classCloader);
        // The hash is captured now so that it stays stable after the loader is collected.
        this.loaderHash = System.identityHashCode(classCloader);
    }

    @Override
    public final boolean equals(Object o) {

        // After collection both sides read null, so two cleared keys compare equal.
        return o instanceof ClassLoaderKey && this.loaderRef.get() == ((ClassLoaderKey) o).loaderRef.get();
    }

    @Override
    public final int hashCode() {
        return this.loaderHash;
    }

    @Override
    public final String toString() {

        ClassLoader classLoader = (ClassLoader) this.loaderRef.get();
        if (classLoader != null) {

            String classloaderString = classLoader.toString();
            if (classloaderString != null) {
                return classloaderString;
            }
        }

        return "<null>";
    }
}
