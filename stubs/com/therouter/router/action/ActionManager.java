// Stand-in for TheRouter's com.therouter.router.action.ActionManager: the action interceptors by action path.
package com.therouter.router.action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ActionManager {
    public static final Map<String, List<Object>> actionHandleMap = new HashMap<>();

    private ActionManager() {}
}
