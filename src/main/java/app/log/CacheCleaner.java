package app.log;

import android.content.Context;

import java.io.File;

/**
 * The SDK's cache folder, which holds a directory of entries for each report type.
 */
public final class CacheCleaner {
	public static File getCacheDir(Context context) {
		return new File(context.getFilesDir(), "app_log");
	}

	public static File[] filterFiles(File dir) {
		File[] files = dir.listFiles();
		return files == null ? new File[0] : files;
	}

	/** Deletes the named file of the cache folder, a directory with all it holds. */
	public static boolean deleteFile(Context context, String name) {
		return delete(new File(getCacheDir(context), name));
	}

	/** Removes the cache folder itself once it is empty. */
	public static void clearOld(Context context) {
		getCacheDir(context).delete();
	}

	private static boolean delete(File file) {
		for (File child : filterFiles(file)) {
			delete(child);
		}
		return file.delete();
	}
}
