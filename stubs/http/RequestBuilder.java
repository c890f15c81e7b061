// Replacement for the bundled HTTP client under this name (not served here): hands on to OkHttp 3.14.9.
package http;

import httpcore.HeadersBuilder;
import okhttp3.Headers;
import okhttp3.Request;

public final class RequestBuilder {
    public final HeadersBuilder headers = new HeadersBuilder(new Headers.Builder());
    private String url;

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest build() {
        return new HttpRequest(new Request.Builder().url(url).headers(headers.builder.build()).build());
    }
}
