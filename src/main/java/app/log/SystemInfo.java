/*
 * Reads the app's package name, process name, label and version from a Context. The PackageInfo
 * behind the version is looked up once and kept in a static field.
 */
package app.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The reporting app's own facts: package, process, label and version.
 */
public final class SystemInfo {
	private static PackageInfo info;

	public static void init(Context context) {
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("si", "init", e);
		}
	}

	public static String getIdentity(Context context) {
		return context.getPackageName();
	}

	public static String getAltIdentity(Context context) {
		return context.getApplicationInfo().processName;
	}

	public static String getLabel(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	/**
	 * The lookup runs lazily. If it fails, info stays null, each later call tries again, and an
	 * empty string is returned meanwhile.
	 */
	public static String getVersion(Context context) {
		if (info == null) {
			init(context);
		}
		return info == null ? "" : info.versionName;
	}
}
