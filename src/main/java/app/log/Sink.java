package app.log;

import java.io.IOException;

/**
 * One step of the chain that gathers stored entries into an upload batch; a step with no work of
 * its own hands everything to the next.
 */
public abstract class Sink {
	protected final Sink next;

	protected Sink(Sink next) {
		this.next = next;
	}

	public void append(byte[] chunk) throws IOException {
		next.append(chunk);
	}

	public byte[] toByteArray() throws IOException {
		return next.toByteArray();
	}
}
