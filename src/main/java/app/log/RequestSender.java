/*
 * POSTs a BaseRequest's body and headers over HttpURLConnection and returns the whole response
 * body, trying again after an IOException. The static send goes through the shared instance, which
 * must be set before the first call. Each try opens its own connection and disconnects it in
 * finally.
 */
package app.log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a request: a POST of its body to its url with its headers, tried up to retryCount times.
 */
public class RequestSender {
	public static RequestSender instance;

	public static final class Response {
		public final byte[] body;

		public Response(byte[] body) {
			this.body = body;
		}
	}

	public static Response send(BaseRequest request) throws IOException {
		return instance.execute(request);
	}

	public Response execute(BaseRequest request) throws IOException {
		IOException last = new IOException("not sent");
		// Math.max ensures at least one try, so a retryCount of 0 or below still sends once, and a
		// retryCount of 3 allows up to three tries.
		for (int i = 0; i < Math.max(1, request.retryCount); i++) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
				try {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setUseCaches(request.useCache);
					for (Map.Entry<String, String> h : request.headers().entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
					OutputStream out = conn.getOutputStream();
					out.write(request.body());
					out.close();
					// getInputStream throws an IOException on an HTTP error status such as 500, so
					// that answer counts as a failed try and the loop goes on.
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1; ) {
						body.write(buf, 0, n);
					}
					in.close();
					return new Response(body.toByteArray());
				} finally {
					conn.disconnect();
				}
			} catch (IOException e) {
				last = e;
			}
		}
		// Rethrows the last try's exception. The initial "not sent" value is always replaced,
		// because the loop runs at least once and each try either returns or stores its
		// IOException.
		throw last;
	}
}
