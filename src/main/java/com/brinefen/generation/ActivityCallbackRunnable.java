package com.brinefen.generation;

public final class ActivityCallbackRunnable implements Runnable {
    public final MainActivity$1 callback;
    public final int type;

    public ActivityCallbackRunnable(MainActivity$1 callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int type = this.type;
        MainActivity$1 callback = this.callback;
        switch (type) {
            case 0: {
                callback.activity.loadStartUrl();
                break;
            }
            default: {
                callback.activity.loadStartUrl();
                break;
            }
        }
    }
}
