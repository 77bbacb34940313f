package app.log;

/** The innermost step: the entry's bytes as they are. */
public final class RawEncoder extends Encoder {
	public RawEncoder() {
		super(null);
	}
}
