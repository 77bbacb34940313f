// Stand-in for the Meizu push SDK's reflected class (not to be had): a class looked up by name.
package reflect;

public final class ReflectClass {
    /** The class, or null when it cannot be loaded. */
    public final Class<?> type;

    public ReflectClass(String name) {
        Class<?> found;
        try {
            found = Class.forName(name);
        } catch (ClassNotFoundException e) {
            found = null;
        }
        type = found;
    }
}
