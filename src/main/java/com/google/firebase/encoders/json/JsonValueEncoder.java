/*
 * A Firebase encoders ValueEncoder whose constructor argument picks the value kind. Type 0 hands a
 * String to JsonDataEncoderBuilder.encodeString, and any other type hands a Boolean to
 * encodeBoolean, both with the given context.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class JsonValueEncoder implements ValueEncoder
{
    public final int type;

    public JsonValueEncoder(int type) {
        this.type = type;
    }

    public final void encode(Object obj, Object obj2) throws IOException
    {
        // The casts are unchecked. A value of the wrong kind for the chosen type, for example a
        // Boolean with type 0, throws ClassCastException.
        switch (type) {
            case 0:
                JsonDataEncoderBuilder.encodeString((String) obj, (ValueEncoderContext) obj2);
                break;
            default:
                JsonDataEncoderBuilder.encodeBoolean((Boolean) obj, (ValueEncoderContext) obj2);
                break;
        }
    }
}
