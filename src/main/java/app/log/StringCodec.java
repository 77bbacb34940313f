package app.log;

import java.nio.charset.StandardCharsets;

public final class StringCodec {
	/** The text stays as the code holds it: hidden strings are not decoded. */
	public static String decode(String s) {
		return s;
	}

	public static byte[] toBytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
