// Stand-in for the Meizu push SDK's reflected method (not to be had): calls a static method and reports whether it succeeded.
package reflect;

public final class ReflectMethod {
    private final ReflectClass owner;
    private final String name;
    private final Class<?>[] parameterTypes;

    public ReflectMethod(ReflectClass owner, String name, Class<?>[] parameterTypes) {
        this.owner = owner;
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    public Result call(Object... args) {
        try {
            return new Result(true, owner.type.getMethod(name, parameterTypes).invoke(null, args));
        } catch (Exception e) {
            return new Result(false, null);
        }
    }

    public static final class Result {
        public final boolean success;
        public final Object value;

        Result(boolean success, Object value) {
            this.success = success;
            this.value = value;
        }
    }
}
