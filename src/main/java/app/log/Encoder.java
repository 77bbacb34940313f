package app.log;

import java.io.IOException;

/**
 * One step of the chain that encodes an entry: the inner step runs first, then this one.
 */
public abstract class Encoder {
	private final Encoder next;

	protected Encoder(Encoder next) {
		this.next = next;
	}

	public byte[] encode(byte[] data) throws IOException {
		return apply(next == null ? data : next.encode(data));
	}

	/** This step's own work; a step with none passes the data on. */
	protected byte[] apply(byte[] data) throws IOException {
		return data;
	}
}
