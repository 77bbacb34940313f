/*
 * An Encoder step that gzips what the inner steps produced, since encode runs the next step first
 * and then this apply.
 */
package app.log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** GZIP-compresses the data. */
public final class CompressEncoder extends Encoder {
	public CompressEncoder(Encoder next) {
		super(next);
	}

	@Override
	protected byte[] apply(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(data);
		// Closing finishes the gzip stream and writes its trailer, so reading the buffer before
		// this would give incomplete output.
		gz.close();
		return out.toByteArray();
	}
}
