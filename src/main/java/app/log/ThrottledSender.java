/*
 * A batch step that hands append and toByteArray unchanged to the next Sink.
 */
package app.log;

public final class ThrottledSender extends Sink {
	public ThrottledSender(Sink next) {
		super(next);
	}
}
