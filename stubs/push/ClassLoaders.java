// Stand-in for the Meizu push SDK's class loading helper (not to be had).
package push;

public final class ClassLoaders {
    private ClassLoaders() {}

    /** Loads the class through the loader, or through this class's own loader when it is null. */
    public static Class<?> loadClass(ClassLoader loader, String name) throws ClassNotFoundException {
        return loader == null ? Class.forName(name) : loader.loadClass(name);
    }
}
