// Stand-in for TheRouter's ActionManager.addActionInterceptor task (l3.b_2); id 1 adds the interceptor.
package l3;

import java.util.ArrayList;

public final class b_2 implements Runnable {
    private final int id;
    private final String action;
    private final Object interceptor;

    public b_2(int id, String action, Object interceptor) {
        this.id = id;
        this.action = action;
        this.interceptor = interceptor;
    }

    @Override
    public void run() {
        if (id == 1) {
            ma.c_2.a.computeIfAbsent(action, key -> new ArrayList<>()).add(interceptor);
        }
    }
}
