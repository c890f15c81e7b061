package com.brinefen.generation;

public final class SdkActivityRef {
    public final NlngSdkActivity sdkActivity;

    public SdkActivityRef(NlngSdkActivity activity) {
        sdkActivity = activity;
    }

}
