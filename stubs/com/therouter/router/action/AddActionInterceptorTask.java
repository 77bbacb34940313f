// Stand-in for the task TheRouter's ActionManager.addActionInterceptor runs on the main thread (a merged lambda, own name unknown); id 1 adds the interceptor.
package com.therouter.router.action;

import java.util.ArrayList;

public final class AddActionInterceptorTask implements Runnable {
    private final int id;
    private final String action;
    private final Object interceptor;

    public AddActionInterceptorTask(int id, String action, Object interceptor) {
        this.id = id;
        this.action = action;
        this.interceptor = interceptor;
    }

    @Override
    public void run() {
        if (id == 1) {
            ActionManager.actionHandleMap.computeIfAbsent(action, key -> new ArrayList<>()).add(interceptor);
        }
    }
}
