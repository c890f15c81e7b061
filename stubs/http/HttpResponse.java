// Replacement for the bundled HTTP client under this name (not served here): hands on to OkHttp 3.14.9.
package http;

import httpcore.HeadersBuilder;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpResponse {
    public final int code;
    public final String message;
    // The answer from the disk cache, null where the server answered
    public final Response cacheResponse;
    public final ResponseBody body;
    public final HeadersBuilder headers;

    public HttpResponse(Response response) {
        this.code = response.code();
        this.message = response.message();
        this.cacheResponse = response.cacheResponse();
        this.body = response.body();
        this.headers = new HeadersBuilder(response.headers().newBuilder());
    }
}
