// Stand-in for TheRouter's com.therouter.TheRouter object: start-up, autowired injection, services and its log hook.
package com.therouter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;
import com.therouter.router.IRouterMapAPT;
import com.therouter.router.interceptor.AutowiredParser;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TheRouter {

    /** Autowired parsers, tried in order for every field: the default reads the intent extras or arguments. */
    public static final List<AutowiredParser> parserList = new ArrayList<>();

    /** The generated route maps and service providers, as the build would list them. */
    private static final String[] generated = {
            "a.RouterMap__TheRouter__376235359",
            "a.RouterMap__TheRouter__470261878",
            "a.ServiceProvider__TheRouter__470261878",
    };

    private static final Map<String, Interceptor> providers = new LinkedHashMap<>();

    /** The application context, set at start. */
    public static Context context;

    /** The log hook, given a tag and a message. */
    public static Function2<String, String, Unit> logCat = (tag, msg) -> {
        Log.d(tag, msg);
        return Unit.INSTANCE;
    };

    static {
        parserList.add((target, item) -> {
            Bundle values = null;
            if (target instanceof Activity) {
                values = ((Activity) target).getIntent().getExtras();
            } else if (target instanceof Fragment) {
                values = ((Fragment) target).getArguments();
            }
            return values == null ? null : values.get(item.key);
        });
    }

    private TheRouter() {}

    /** Registers the generated route maps and service providers; run once at start. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        try {
            for (String name : generated) {
                Object map = Class.forName(name).getDeclaredConstructor().newInstance();
                if (map instanceof IRouterMapAPT) {
                    ((IRouterMapAPT) map).init();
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
    public static <T> T get(Class<T> type) {
        for (Interceptor provider : providers.values()) {
            T service = provider.interception(type);
            if (service != null) {
                return service;
            }
        }
        return null;
    }

    /** Fills the target's autowired fields through its class's and superclasses' generated injectors. */
    public static void inject(Object target) {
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
