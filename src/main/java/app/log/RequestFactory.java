/*
 * Creates and fills RequestConfig objects for the writers and uploaders, and reads a whole entry
 * from a DiskLruCache.
 */
package app.log;

import android.content.Context;

import java.io.InputStream;

import com.jakewharton.disklrucache.DiskLruCache;

public final class RequestFactory {
	public static RequestConfig newConfig() {

		return new RequestConfig();

	}

	/**
	 * Sets the app key for appType, a 1000 connect timeout, the size limit and version; other fields
	 * stay as they were.
	 */
	public static void configure(Context context, RequestConfig rc, String appType, int sizeLimit, String version) {

		rc.appKey = AppRegistry.lookupKey(context, appType);
		rc.connectTimeout = 1000;
		rc.sizeLimit = sizeLimit;
		rc.version = version;
	}

	/**
	 * Returns the bytes of the entry's first value, or an empty array when the key is missing or
	 * reading fails.
	 */
	public static byte[] readCachedBytes(DiskLruCache cache, String key) {
		byte[] res = new byte[0];
		InputStream inputStream = null;
		DiskLruCache.Snapshot snapshot = null;
		try {
			snapshot = cache.get(key);
			if (snapshot != null) {
				inputStream = snapshot.getInputStream(0);
				if (null != inputStream) {
					// The buffer is sized from available() and filled by one read call.
					res = new byte[inputStream.available()];
					inputStream.read(res);
				}
			}
		} catch (Throwable t) {
			Logger.error("sui", "rdS", t);
		} finally {

			// The stream is closed before the snapshot that owns it.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			if (snapshot != null) {
				try {
					snapshot.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		return res;
	}
}
