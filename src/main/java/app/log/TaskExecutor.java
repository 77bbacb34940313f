package app.log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The SDK's background thread: its tasks run one at a time, in order. */
public final class TaskExecutor {
	public static final Executor executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "app-log");
		t.setDaemon(true);
		return t;
	});
}
