/*
 * A batch step around an HttpRequest, which passes every call through to it.
 */
package app.log;

public final class RequestTask extends Sink {
	public RequestTask(HttpRequest request) {
		super(request);
	}
}
