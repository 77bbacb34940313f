package app.log;

import android.content.Context;

/**
 * The SDK's root object, which holds the app's Context, and its internal error log.
 */
public final class Logger {
	public Context context;

	public Logger(Context context) {
		this.context = context;
	}

	/** Logs an SDK error through the app's log, tagged with the SDK class and method. */
	public static void error(String cls, String method, Throwable t) {
		logging.Logger.error(cls + "." + method, t);
	}
}
