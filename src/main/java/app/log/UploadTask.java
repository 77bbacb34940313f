/*
 * Background task that uploads pending log cache entries of one type through the cache it is
 * given. The whole run holds the AnrReporter class lock, so two UploadTasks never run their bodies
 * at once. When the config has no sender, it builds an HttpRequest from eight identity and device
 * values and a fixed template.
 */
package app.log;

import android.content.Context;
import android.os.Build;

public final class UploadTask extends BaseTask {

	public final ResultCache cache;
	public final Context     context;
	public final String      type;

	public UploadTask(Context context, ResultCache cache, String type) {
		this.context = context;
		this.type = type;
		this.cache = cache;
	}

	@Override
	public final void run() {
		try {
			synchronized (AnrReporter.class) {
				RequestConfig rc = RequestFactory.newConfig();
				// Same size limit and version that sendReport uses when writing, with type as the
				// appType.
				RequestFactory.configure(context, rc, type, 4096000, "1");
				rc.cache = cache;

				if (rc.http == null) {
					Context appContext = context;
					Transport transport = new Transport();
					RawEncoder rawEncoder = new RawEncoder();
					CompressEncoder compressEncoder = new CompressEncoder(rawEncoder);
					SignEncoder signEncoder = new SignEncoder(compressEncoder);
					// Eight values in a fixed order are passed with the template as-is; slot 1 is
					// always empty.
					Object[] args = new Object[8];
					args[0] = SystemInfo.getIdentity(appContext);
					args[1] = "";
					args[2] = DeviceUtils.getDeviceId(context);
					args[3] = SystemInfo.getAltIdentity(context);
					args[4] = Build.MODEL;
					args[5] = SystemInfo.getLabel(context);
					args[6] = SystemInfo.getVersion(context);
					args[7] = Build.VERSION.RELEASE;

					HttpRequest request = new HttpRequest(transport, signEncoder,
							"QImtleSI6IiVzIiwicGxhdGZvcm0iOiJhbmRyb2lkIiwiZGl1IjoiJXMiLCJhZGl1IjoiJXMiLCJwa2ciOiIlcyIsIm1vZGVsIjoiJXMiLCJhcHBuYW1lIjoiJXMiLCJhcHB2ZXJzaW9uIjoiJXMiLCJzeXN2ZXJzaW9uIjoiJXMi",
							args);

					RequestTask task = new RequestTask(request);
					rc.http = task;
				}
				// One-hour TTL, the same as the stores in AnrReporter.
				rc.ttl = 3600000;
				LogCacheWriter.uploadPending(rc);
			}
		} catch (Throwable t) {
			Logger.error("lg", "pul", t);
		}
	}
}
