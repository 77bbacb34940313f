// Stand-in for TheRouter's ActionManager (ma.c_2): the action interceptors by action path.
package ma;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class c_2 {
    public static final Map<String, List<Object>> a = new HashMap<>();

    private c_2() {}
}
