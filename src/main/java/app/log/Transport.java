package app.log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** The innermost step: holds the appended entries in order. */
public final class Transport extends Sink {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public Transport() {
		super(null);
	}

	@Override
	public void append(byte[] chunk) throws IOException {
		out.write(chunk);
	}

	@Override
	public byte[] toByteArray() {
		return out.toByteArray();
	}
}
