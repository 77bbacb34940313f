/*
 * Scans the tail of the system ANR trace file for a main-thread section that names an app
 * registered in AppRegistry, keeps that section's latest lines and passes them to sendReport as an
 * ANR report. sendReport turns app and device values into a list of quoted fields, names the entry
 * by a digest of the stack trace and stores it through LogCacheWriter, using a config keyed by
 * crash type. uploadPrimary and uploadSecondary queue an UploadTask on the shared executor, each
 * with its own weakly held CachedStore. The static scan fields are shared by every caller; each
 * scan resets them first and reads them after the loop.
 */
package app.log;

import android.content.Context;
import android.os.Looper;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Vector;

public final class AnrReporter {

	/**
	 * State of the last readAnrTraces scan; each scan starts it afresh.
	 */
	public static boolean             enabled     = true;
	public static boolean             found       = false;
	/**
	 * Counts the lines buffered after the matching line; the scan stops once it reaches 5, so the
	 * match is followed by six more lines (counts 0 through 5 are each stored before the check).
	 */
	public static int                 matchCount  = 0;
	public static AppInfo             matchedApp  = null;
	/**
	 * Ring buffer of main-thread lines; writeIndex is the next slot to write, and after a wrap it
	 * is also the oldest entry.
	 */
	public static final String[]      recentLines = new String[10];
	/**
	 * Weak references, so the caches can be collected between uploads and rebuilt on the next
	 * call.
	 */
	public static WeakReference<ResultCache> primaryCacheRef   = null;
	public static WeakReference<ResultCache> secondaryCacheRef = null;
	public static int                 writeIndex  = 0;

	/**
	 * Returns without scanning when no apps are registered, and returns before reporting when the
	 * trace file is missing; otherwise it sends at most one report per call.
	 */
	public static void readAnrTraces(Context context) {
		Vector<AppInfo> registeredApps = AppRegistry.apps;
		Vector<AppInfo> apps;

		try {
			// The registry is read while holding the main Looper object as a lock; if that fails,
			// it is read again without the lock.
			synchronized (Looper.getMainLooper()) {
				apps = AppRegistry.apps;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			apps = AppRegistry.apps;
		}

		if ((apps != null) && (apps.size() != 0)) {
			String[] lines = recentLines;
			found = false;
			matchCount = 0;
			writeIndex = 0;
			matchedApp = null;
			// Clears slots left by an earlier scan so they cannot reach this report.
			Arrays.fill(lines, null);
			FileInputStream fis = null;
			TraceReader reader = null;
			try {
				File tracesFile = new File("/data/anr/traces.txt");
				if (!tracesFile.exists()) {
					return;
				}
				fis = new FileInputStream(tracesFile);
				// only the last 1024000 bytes of the trace file are read
				int remaining = fis.available();
				// For example, with 1,500,000 bytes available, 476,000 bytes are skipped and the
				// last 1,024,000 are read.
				if (remaining > 1024000) {
					fis.skip(remaining - 1024000);
				}
				reader = new TraceReader(fis, StandardCharsets.US_ASCII);
				boolean mainSection = false;

				String  lineInfo = "";

				do {
					lineInfo = reader.readLine().trim();

					// A line containing "pid" opens a process block; lines are skipped up to the
					// "main" thread header, which becomes the first buffered line.
					if (lineInfo.contains("pid")) {
						while (!lineInfo.startsWith("\"main\"")) {
							lineInfo = reader.readLine();
						}

						mainSection = true;
					}

					// A blank line ends the main-thread section, and the scan stops there.
					if (lineInfo.equals(""))
						if (mainSection)
							break;
					if (mainSection) {
						// keep the last 10 lines of the main thread in a ring buffer
						try {
							// Wraps at 10: after slot 9 is written, the next line goes into slot
							// 0.
							if (writeIndex > 9) {
								writeIndex = 0;
							}
							lines[(writeIndex++)] = lineInfo;
						} catch (Throwable t) {
							Logger.error("alg", "aDa", t);
						}
						if (matchCount == 5)
							break;
						if (!found) {

							// The first registered app whose name matches the line wins; the
							// remaining apps are not checked.
							for (AppInfo i : apps) {

								found = AppRegistry.matches(lineInfo, i.getName());
								if (found) {
									matchedApp = i;
									break;
								}
							}
						} else
							matchCount += 1;
					}
				} while (lineInfo != null);
			} catch (EOFException e) {
				// end of the trace file reached
			} catch (FileNotFoundException e) {

			} catch (Throwable t) {
				Logger.error("alg", "getA", t);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Throwable t) {
						Logger.error("alg", "getA", t);
					}
				}

				if (fis != null) {
					try {
						fis.close();
					} catch (Throwable t) {
						Logger.error("alg", "getA", t);
					}
				}

			}

			String report = null;

			if (found) {
				StringBuilder sb;
				sb = new StringBuilder();
				try {
					// Rebuilds oldest-first order: for writeIndex 3 after a wrap, slots 3 to 9
					// come first, then 0 to 2.
					for (int i = writeIndex; i < 10; i++) {
						if (9 < i)
							break;
						sb.append(lines[i]).append('\n');
					}

					for (int i = 0; i < writeIndex; i++) {
						sb.append(lines[i]).append('\n');
					}
				} catch (Throwable t) {
					Logger.error("alg", "gLI", t);
				}
				report = sb.toString();
			}
			// Sent as crash type 2 with class name "ANR", which sendReport maps to appType "d".
			if ((report != null) && (!"".equals(report)) && (matchedApp != null))
				sendReport(context, matchedApp, 2, "ANR", report);
		}

	}

	/**
	 * Only crash types 0, 1 and 2 are stored, under appType "c", "b" and "d"; any other type
	 * returns before anything is written.
	 */
	public static void sendReport(Context context, final AppInfo app, int crashType, String className, String stackTrace) {

		String format = CodecUtils.format(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss:SSS");

		StringBuilder appInfoSb = new StringBuilder();
		// Each device lookup fails on its own: network and "ant" fall back to -1, the carrier to
		// an empty string, while "sim" and "mnc" are always empty.
		try {
			appInfoSb.append("\"sim\":\"");
			appInfoSb.append("");
			appInfoSb.append("\"");
			appInfoSb.append(',');

			appInfoSb.append("\"sdkversion\":\"");
			appInfoSb.append(app.getSdkVersion());
			appInfoSb.append("\"");
			appInfoSb.append(',');

			appInfoSb.append("\"product\":\"");
			appInfoSb.append(app.getProduct());
			appInfoSb.append("\"");
			appInfoSb.append(',');

			appInfoSb.append("\"ed\":\"");
			appInfoSb.append(app.getEd());
			appInfoSb.append("\"");
			appInfoSb.append(',');

			appInfoSb.append("\"nt\":\"");
			try {
				appInfoSb.append(DeviceUtils.getNetworkType(context));
			} catch (Throwable t) {
				t.printStackTrace();
				appInfoSb.append(-1);
			}
			appInfoSb.append("\"");
			appInfoSb.append(',');

			appInfoSb.append("\"np\":\"");
			try {
				appInfoSb.append(DeviceUtils.getCarrier(context));
			} catch (Throwable t) {
				t.printStackTrace();
				appInfoSb.append("");
			}
			appInfoSb.append("\"");
			appInfoSb.append(',');

			appInfoSb.append("\"mnc\":\"");
			appInfoSb.append("");
			appInfoSb.append("\"");
			appInfoSb.append(',');

			appInfoSb.append("\"ant\":\"");
			try {
				appInfoSb.append(DeviceUtils.getAntType(context));
			} catch (Throwable t) {
				t.printStackTrace();
				appInfoSb.append(-1);
			}
			appInfoSb.append("\"");

		} catch (Throwable t) {
			t.printStackTrace();
		}

		String sim_info = appInfoSb.toString();
		try {
			SystemInfo.init(context);

		} catch (Throwable t) {
			t.printStackTrace();

		}
		// The fields are joined with commas and have no enclosing braces.
		StringBuffer sb = new StringBuffer().append(sim_info);
		sb.append(',');

		sb.append("\"timestamp\":\"");
		sb.append(format);
		sb.append("\"");
		sb.append(',');

		sb.append("\"et\":\"");
		sb.append(crashType);
		sb.append("\"");
		sb.append(',');

		sb.append("\"classname\":\"");
		sb.append(className);
		sb.append("\"");
		sb.append(',');

		sb.append("\"detail\":\"");
		sb.append(stackTrace);
		sb.append("\"");

		String resp = sb.toString();
		if ((resp == null) || ("".equals(resp))) {
			return;
		}

		String hexName = null;

		byte[] digestBytes;
		// A null stack trace gives a null digest and a failed digest gives an empty array; the hex
		// form names the stored entry, and if conversion fails the name stays null.
		if (stackTrace == null) {
			digestBytes = null;
		} else {
			MessageDigest messageDigest;
			try {
				String digestName = CodecUtils.getDigestName("ETUQ1");
				messageDigest = MessageDigest.getInstance(digestName);
				messageDigest.update(CodecUtils.toBytes(stackTrace));
				digestBytes = messageDigest.digest();

			} catch (Throwable t) {
				t.printStackTrace();
				digestBytes = new byte[0];
			}
		}

		try {
			hexName = CodecUtils.toHex(digestBytes);
		} catch (Throwable t) {
			Logger.error("ut", "csb2h", t);
		}

		String appType = null;
		if (crashType == 1) {
			Vector<AppInfo> apps = AppRegistry.apps;
			appType = "b";
		} else if (crashType == 2) {
			Vector<AppInfo> apps = AppRegistry.apps;
			appType = "d";
		} else if (crashType == 0) {
			Vector<AppInfo> apps = AppRegistry.apps;
			appType = "c";
		} else {
			return;
		}

		// Size limit 4096000 and version "1", the same values UploadTask uses when it uploads
		// these entries.
		RequestConfig rc = RequestFactory.newConfig();
		RequestFactory.configure(context, rc, appType, 4096000, "1");
		// An encoder already set is kept; otherwise RawEncoder is nested in CompressEncoder, then
		// SignEncoder, then EncodedBuffer.
		if (rc.encoder == null) {
			rc.encoder = new EncodedBuffer(new SignEncoder(new CompressEncoder(new RawEncoder())));
		}
		try {
			// Newlines become "<br/>" so the stored text holds no line breaks.
			String newText = resp.replaceAll("\n", "<br/>");
			byte[] data = CodecUtils.toBytes(newText);
			// Write failures are dropped without logging.
			LogCacheWriter.writeEntry(hexName, data, rc);
		} catch (Throwable t) {
		}
	}

	public static void uploadPrimary(Context context) {

		// The cache is held weakly; a new "hKey" store with a one-hour TTL is made whenever the
		// old one was collected. The local reference keeps the cache alive until the task holds it.
		ResultCache resultCache = (primaryCacheRef == null) ? null : primaryCacheRef.get();
		if (resultCache == null) {
			primaryCacheRef = new WeakReference<ResultCache>(
					resultCache = new CachedStore(context, 3600000, "hKey", new ByteSource(context)));

		}
		Vector<AppInfo> apps = AppRegistry.apps;

		// Type "d" matches the appType that sendReport gives ANR reports (crash type 2).
		TaskExecutor.executor.execute(new UploadTask(context, resultCache, "d"));

	}

	public static void uploadSecondary(Context context) {

		// Same scheme as uploadPrimary, with its own "gKey" store.
		ResultCache resultCache = (secondaryCacheRef == null) ? null : secondaryCacheRef.get();
		if (resultCache == null) {
			secondaryCacheRef = new WeakReference<ResultCache>(
					resultCache = new CachedStore(context, 3600000, "gKey", new ByteSource(context)));

		}

		Vector<AppInfo> apps = AppRegistry.apps;

		// Type "b" matches the appType of crash type 1 reports.
		TaskExecutor.executor.execute(new UploadTask(context, resultCache, "b"));
	}
}
