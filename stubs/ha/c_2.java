// Stand-in for TheRouter's TheRouter object (ha.c_2): start-up, autowired injection and services.
package ha;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class c_2 {

    /** Reads the value of one autowired field from its target. */
    public interface Parser {
        Object a(Object target, com.therouter.router.AutowiredItem item);
    }

    /** Autowired parsers, tried in order for every field: the default reads the intent extras or arguments. */
    public static final List<Parser> a_6 = new ArrayList<>();

    /** The generated route maps and service providers, as the build would list them. */
    private static final String[] generated = {
            "a.RouterMap__TheRouter__376235359",
            "a.RouterMap__TheRouter__470261878",
            "a.ServiceProvider__TheRouter__470261878",
    };

    private static final Map<String, Interceptor> providers = new LinkedHashMap<>();

    /** The application context, set at start. */
    public static Context context;

    static {
        a_6.add((target, item) -> {
            Bundle values = null;
            if (target instanceof Activity) {
                values = ((Activity) target).getIntent().getExtras();
            } else if (target instanceof Fragment) {
                values = ((Fragment) target).getArguments();
            }
            return values == null ? null : values.get(item.key);
        });
    }

    private c_2() {}

    /** Registers the generated route maps and service providers; run once at start. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        try {
            for (String name : generated) {
                Object map = Class.forName(name).getDeclaredConstructor().newInstance();
                if (map instanceof com.therouter.router.IRouterMapAPT) {
                    ((com.therouter.router.IRouterMapAPT) map).init();
                }
                if (map instanceof Interceptor) {
                    providers.put(name, (Interceptor) map);
                    ((Interceptor) map).initFlowTask(context, new Digraph());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The service the providers give for the type, or null. */
    public static <T> T a(Class<T> type) {
        for (Interceptor provider : providers.values()) {
            T service = provider.interception(type);
            if (service != null) {
                return service;
            }
        }
        return null;
    }

    /** Fills the target's autowired fields through its class's and superclasses' generated injectors. */
    public static void b(Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            Class<?> injector;
            try {
                injector = Class.forName(type.getName() + "__TheRouter__Autowired");
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                injector.getMethod("autowiredInject", Object.class).invoke(null, target);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
