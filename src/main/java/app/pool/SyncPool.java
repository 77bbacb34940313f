package app.pool;

/**
 * The acquire and release calls of the parent share one lock, so concurrent callers run one at a time.
 */
public final class SyncPool<T> extends androidx.core.util.Pools.SimplePool<T> {
    public final Object lock = new Object();

    public SyncPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
}
