/*
 * A batch step that hands append and toByteArray unchanged to the next Sink.
 */
package app.log;

public final class Retrier extends Sink {
	public Retrier(Sink next) {
		super(next);
	}
}
