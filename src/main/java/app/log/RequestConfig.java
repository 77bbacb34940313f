package app.log;

/**
 * What one store or upload of a report type works with.
 */
public final class RequestConfig {
	/** The type's cache directory. */
	public String      appKey;
	public int         appVersion;
	public int         connectTimeout;
	/** The cache size, in bytes. */
	public int         sizeLimit;
	/** The upload's product type. */
	public String      version;
	/** Encodes each entry before it is stored. */
	public Encoder     encoder;
	/** Builds the upload batch from the stored entries. */
	public Sink        http;
	public long        ttl;
	public String      keyName;
	public ResultCache cache;
}
