package app.log;

/** The signing step: the code holds no key to sign with, so the data passes on. */
public final class SignEncoder extends Encoder {
	public SignEncoder(Encoder next) {
		super(next);
	}
}
