package app.log;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.PushUtils;

public final class CodecUtils {
	public static String format(long ms, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
	}

	/** The digest name stays as the code holds it: hidden strings are not decoded. */
	public static String getDigestName(String name) {
		return name;
	}

	public static byte[] toBytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** Lower-case hex, as cache keys must be. */
	public static String toHex(byte[] bytes) {
		return PushUtils.bytesToHex(bytes);
	}
}
