// Stand-in for TheRouter's route table (la.m_2, RouteMapKt): routes by path.
package la;

import com.therouter.router.RouteItem;

import java.util.HashMap;
import java.util.Map;

public final class m_2 {
    private static final Map<String, RouteItem> routes = new HashMap<>();

    private m_2() {}

    /** Adds a route; a later one for the same path replaces it. */
    public static void a(RouteItem item) {
        routes.put(trim(item.path), item);
    }

    /** The route registered for the path (a trailing '/' ignored), or null. */
    public static RouteItem match(String path) {
        return routes.get(trim(path));
    }

    private static String trim(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
