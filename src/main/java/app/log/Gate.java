/*
 * A batch step that hands append and toByteArray unchanged to the next Sink.
 */
package app.log;

public final class Gate extends Sink {
	public Gate(Sink next) {
		super(next);
	}
}
