package app.pool;

/**
 * The a and b calls of the parent share one lock, so concurrent callers run one at a time.
 */
public final class SyncPool<T> extends o.e_2<T> {
    public final Object lock = new Object();

    public SyncPool(int maxPoolSize) {
        super(maxPoolSize, 1);
    }

    @Override
    public boolean a(T instance) {
        synchronized (lock) {
            return super.a(instance);
        }
    }

    @Override
    public T b() {
        synchronized (lock) {
            return super.b();
        }
    }
}
