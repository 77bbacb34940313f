package app.log;

import android.content.SharedPreferences;

/**
 * Where a CachedStore keeps its upload times, and the byte limit of its batches.
 */
public abstract class CacheSource {
	final SharedPreferences prefs;
	final int               limit;

	CacheSource(SharedPreferences prefs, int limit) {
		this.prefs = prefs;
		this.limit = limit;
	}
}
