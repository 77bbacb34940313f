// Stand-in for the Meizu push SDK's reflection helper (not to be had): calls a static no-argument method by name.
package push;

public final class Reflections {
    private Reflections() {}

    /** The method's result, or null when the class or method is missing or the call fails. */
    public static Object invokeStatic(String className, String methodName) {
        try {
            return Class.forName(className).getMethod(methodName).invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
