// Replacement for the bundled HTTP client under this name (not served here): hands on to OkHttp 3.14.9.
package httpcore;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Headers;

public final class HeadersBuilder {
    public final Headers.Builder builder;

    public HeadersBuilder(Headers.Builder builder) {
        this.builder = builder;
    }

    // Throws IllegalArgumentException where the name or the value can't stand in a header
    public static void checkNameAndValue(String name, String value) {
        Headers.of(name, value);
    }

    public HeadersBuilder addUnchecked(String name, String value) {
        builder.addUnsafeNonAscii(name, value);
        return this;
    }

    // Each header's values, names in any case
    public TreeMap<String, List<String>> toMultimap() {
        TreeMap<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(builder.build().toMultimap());
        return headers;
    }
}
