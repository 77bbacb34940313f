/*
 * Background task that deletes each file CacheCleaner.filterFiles picks from the cache directory,
 * by name, and then calls CacheCleaner.clearOld.
 */
package app.log;

import android.content.Context;

import java.io.File;

public final class CacheCleanTask extends BaseTask {
	public final Context context;

	public CacheCleanTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		Context context = this.context;

		File[] files;
		int count = (files = CacheCleaner.filterFiles(CacheCleaner.getCacheDir(context))).length;
		for (int i = 0; i < count; i++)
			CacheCleaner.deleteFile(context, files[i].getName());
		CacheCleaner.clearOld(context);
	}
}
