package app.log;

import android.content.Context;

/** The SDK's own store, with no batch limit. */
public final class ByteSource extends CacheSource {
	public ByteSource(Context context) {
		super(context.getSharedPreferences("app_log", Context.MODE_PRIVATE), Integer.MAX_VALUE);
	}
}
