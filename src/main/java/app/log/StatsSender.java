/*
 * Queues log records on the shared executor, stores them in the log cache and uploads stored data.
 * SendTask runs one of three modes chosen by its constructor: 1 stores one record, 2 joins a list
 * of records into one blob, and 3 uploads pending entries. Modes 1 and 2 hold the StatsSender
 * class lock while saving, so blob writes from these tasks do not interleave.
 */
package app.log;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public final class StatsSender {

	public static final class SendTask extends BaseTask {

		/**
		 * records is read only in mode 2 and record only in mode 1; mode 3 uses neither.
		 */
		public List<LogRecord> records;
		public final Context   context;
		public LogRecord       record;
		public final int       mode;

		public SendTask(Context context, int mode) {
			this.context = context;
			this.mode = mode;
		}

		public SendTask(Context context, LogRecord record) {
			this(context, 1);
			this.record = record;
		}

		public SendTask(Context context, ArrayList<LogRecord> records) {
			this(context, 2);
			this.records = records;
		}

		@Override
		public final void run() {
			if (mode == 1) {
				try {
					if ((context == null) || (record == null)) {
						return;
					}

					synchronized (StatsSender.class) {
						// Checked again under the lock because record is a public, non-final
						// field.
						if ((context == null) || (record == null)) {
							return;
						}

						saveBlob(context, record.getBytes());
					}

					return;
				} catch (Throwable t1) {
					Logger.error("stm", "as", t1);
				}
			}

			else if (mode == 2) {
				try {
					synchronized (StatsSender.class) {
						if ((records == null) || (context == null)) {
							return;
						}
						byte[] arr = null;
						ByteArrayOutputStream baos = null;

						try {
							arr = new byte[0];
							baos = new ByteArrayOutputStream();
							// Null records are skipped; if a write throws, arr stays the empty
							// array set before the loop, and an empty blob is saved.
							for (LogRecord rec : records) {
								if (rec != null)
									baos.write(rec.getBytes());
							}

							arr = baos.toByteArray();
						} catch (Throwable t1) {
							Logger.error("stm", "aStB", t1);

						} finally {

							try {
								if (baos != null) {
									baos.close();
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}

						}

						saveBlob(context, arr);
						return;
					}
				} catch (Throwable e) {
					Logger.error("stm", "apb", e);
				}

			}

			else if (mode == 3)
				try {
					if (context == null)
						return;

					RequestConfig rc = RequestFactory.newConfig();

					Context context = this.context;

					Vector<AppInfo> apps = AppRegistry.apps;

					RequestFactory.configure(context, rc, "e", 307200, "2");

					// A sender or cache already on the config is kept; otherwise a default chain
					// is built.
					if (rc.http == null) {
						ThrottledSender sndr = new ThrottledSender(
								new BufferedSink(this.context, new Gate(new Retrier(new Transport()))));
						rc.http = sndr;
					}

					rc.ttl = 3600000;

					// With no key name set, entries use "cKey" with a one-hour TTL over an
					// encrypted 20480-byte "staticUpdate" file buffer.
					if (TextUtils.isEmpty(rc.keyName)) {
						rc.keyName = "cKey";
					}

					if (rc.cache == null) {
						CachedStore cs = new CachedStore(context, rc.ttl, rc.keyName,
								new EncryptedSource(rc.appKey, new FileBuffer(context, 20480, "staticUpdate")));

						rc.cache = cs;
					}

					LogCacheWriter.uploadPending(rc);
				} catch (Throwable t1) {
					Logger.error("stm", "usd", t1);
				}

			return;

		}

	}

	/**
	 * The lock covers only queuing; the record is saved later on the executor thread.
	 */
	public static synchronized void enqueueRecord(final LogRecord record, final Context context) {

		TaskExecutor.executor.execute(new SendTask(context, record));
	}

	public static void saveBlob(Context context, byte[] data) throws IOException {
		RequestConfig config = RequestFactory.newConfig();

		Vector<AppInfo> apps = AppRegistry.apps;

		RequestFactory.configure(context, config, "e", 307200, "2");

		if (config.encoder == null) {
			config.encoder = new RecordBuffer();
		}
		Random random = new Random();
		// A random 0–99 prefix followed by nanoTime, e.g. "42" and "123456789" give "42123456789",
		// so keys from separate calls differ.
		String key = Integer.toString(random.nextInt(100)) + Long.toString(System.nanoTime());
		try {
			// Write errors are logged, not thrown.
			LogCacheWriter.writeEntry(key, data, config);
		} catch (Throwable t) {
			Logger.error("stm", "wts", t);
		}

	}
}
