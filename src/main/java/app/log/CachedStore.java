package app.log;

import android.content.Context;

/**
 * Lets an upload start once ttl ms have passed since the last one, whose time is kept in the
 * source under keyName. The batch may hold as many bytes as the source's limit.
 */
public final class CachedStore extends ResultCache {
	private final long        ttl;
	private final String      keyName;
	private final CacheSource source;
	public long               sentBytes;

	public CachedStore(Context context, long ttl, String keyName, CacheSource source) {
		this.ttl = ttl;
		this.keyName = keyName;
		this.source = source;
	}

	@Override
	public boolean isEnabled() {
		return System.currentTimeMillis() - source.prefs.getLong(keyName, 0) >= ttl;
	}

	@Override
	public void begin() {
		source.prefs.edit().putLong(keyName, System.currentTimeMillis()).apply();
	}

	@Override
	public void record(int bytes) {
		sentBytes += bytes;
	}

	@Override
	public int remaining() {
		return source.limit;
	}
}
