package wa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.log.CodecUtils;

/** Request signing for the log upload. */
public final class SettingsIntents {
	/** The lower-case hex MD5 of the bytes. */
	public static String sign(byte[] bytes) {
		try {
			return CodecUtils.toHex(MessageDigest.getInstance("MD5").digest(bytes));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
