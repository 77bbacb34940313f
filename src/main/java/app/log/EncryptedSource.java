package app.log;

/** The app key's view of a FileBuffer: the code holds no cipher key, so values are kept as they are. */
public final class EncryptedSource extends CacheSource {
	public EncryptedSource(String appKey, FileBuffer buffer) {
		super(buffer.prefs, buffer.limit);
	}
}
