package app.log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The batch of an upload: the header (its format filled with the args), then the entries, encoded
 * as a whole.
 */
public final class HttpRequest extends Sink {
	private final Encoder encoder;
	private final String  header;

	public HttpRequest(Transport transport, SignEncoder encoder, String fmt, Object[] args) {
		super(transport);
		this.encoder = encoder;
		this.header = String.format(StringCodec.decode(fmt), args);
	}

	@Override
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(StringCodec.toBytes(header));
		out.write(next.toByteArray());
		return encoder.encode(out.toByteArray());
	}
}
