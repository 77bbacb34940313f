/*
 * A batch step with no work of its own: append and toByteArray pass straight to the next Sink.
 */
package app.log;

import android.content.Context;

public final class BufferedSink extends Sink {
	public BufferedSink(Context context, Sink next) {
		super(next);
	}
}
