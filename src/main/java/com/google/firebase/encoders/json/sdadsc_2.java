package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class sdadsc_2 implements ValueEncoder
{
    public final int adsasd;

    public sdadsc_2(int type) {
        this.adsasd = type;
    }

    public final void encode(Object obj, Object obj2) throws IOException
    {
        switch (adsasd) {
            case 0:
                JsonDataEncoderBuilder.sdadsc((String) obj, (ValueEncoderContext) obj2);
                break;
            default:
                JsonDataEncoderBuilder.bgb26O2626O26OoO((Boolean) obj, (ValueEncoderContext) obj2);
                break;
        }
    }
}
