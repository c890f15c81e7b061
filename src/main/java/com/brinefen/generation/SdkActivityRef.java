/*
 * Wraps an NlngSdkActivity so billing code can hold it as a payCallback.
 */
package com.brinefen.generation;

public final class SdkActivityRef {
    public final NlngSdkActivity activity;

    public SdkActivityRef(NlngSdkActivity activity) {
        this.activity = activity;
    }

}
