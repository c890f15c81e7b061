// Replacement for firebase-encoders-json's JsonDataEncoderBuilder (not served here): the two value encoders that
// JsonValueEncoder calls, each adding its value to the context of the real firebase-encoders.
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class JsonDataEncoderBuilder {
    public static void encodeString(String value, ValueEncoderContext context) throws IOException {
        context.add(value);
    }

    public static void encodeBoolean(Boolean value, ValueEncoderContext context) throws IOException {
        context.add(value);
    }
}
