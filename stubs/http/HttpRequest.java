// Replacement for the bundled HTTP client under this name (not served here): hands on to OkHttp 3.14.9.
package http;

import okhttp3.Request;

public final class HttpRequest {
    public final Request request;

    public HttpRequest(Request request) {
        this.request = request;
    }
}
