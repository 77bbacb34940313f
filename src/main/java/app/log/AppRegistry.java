package app.log;

import android.content.Context;

import java.io.File;
import java.util.Vector;

/**
 * The registered apps, and where the entries of each report type are stored.
 */
public final class AppRegistry {
	public static final Vector<AppInfo> apps = new Vector<AppInfo>();

	/** A trace line belongs to an app when it names it. */
	public static boolean matches(String traceLine, String appName) {
		return appName != null && traceLine.contains(appName);
	}

	/** The cache directory of one report type. */
	public static String lookupKey(Context context, String type) {
		return new File(CacheCleaner.getCacheDir(context), type).getAbsolutePath();
	}
}
