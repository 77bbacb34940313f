package app.log;

import android.content.Context;

/** A store file of its own name, with a batch limit in bytes. */
public final class FileBuffer extends CacheSource {
	public FileBuffer(Context context, int limit, String name) {
		super(context.getSharedPreferences(name, Context.MODE_PRIVATE), limit);
	}
}
