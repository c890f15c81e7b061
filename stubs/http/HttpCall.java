// Replacement for the bundled HTTP client under this name (not served here): hands on to OkHttp 3.14.9.
package http;

import java.io.IOException;

public final class HttpCall {
    public final HttpClient client;
    public final HttpRequest request;
    public final boolean forWebSocket;

    public HttpCall(HttpClient client, HttpRequest request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
        this.forWebSocket = forWebSocket;
    }

    public HttpResponse execute() throws IOException {
        return new HttpResponse(client.client.newCall(request.request).execute());
    }
}
