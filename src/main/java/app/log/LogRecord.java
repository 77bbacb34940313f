/*
 * Holds one record's text and gives it out as UTF-8 bytes through CodecUtils.toBytes.
 */
package app.log;

/** One stats record. */
public final class LogRecord {
	private final String text;

	public LogRecord(String text) {
		this.text = text;
	}

	public byte[] getBytes() {
		return CodecUtils.toBytes(text);
	}
}
