package app.log;

/** The outer step of a stored report: the encoded bytes as they are. */
public final class EncodedBuffer extends Encoder {
	public EncodedBuffer(Encoder next) {
		super(next);
	}
}
