package app.log;

import java.util.Map;

/** An HTTP request as {@link RequestSender} sends it. */
public abstract class BaseRequest {
	/** How many times the request is tried. */
	public int     retryCount = 1;
	public boolean useCache;

	public abstract String url();

	public abstract boolean isSigned();

	public abstract Map<String, String> params();

	public abstract byte[] body();

	public abstract Map<String, String> headers();
}
