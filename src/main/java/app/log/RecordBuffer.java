package app.log;

/** The innermost step: the entry's bytes as they are. */
public final class RecordBuffer extends Encoder {
	public RecordBuffer() {
		super(null);
	}
}
