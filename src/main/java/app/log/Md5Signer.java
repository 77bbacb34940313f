package app.log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Request signing for the log upload. */
public final class Md5Signer {
	/** The lower-case hex MD5 of the bytes. */
	public static String sign(byte[] bytes) {
		try {
			return CodecUtils.toHex(MessageDigest.getInstance("MD5").digest(bytes));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
