/*
 * Wraps a binder as an UnusedRestrictionsCallback when the binder has no local implementation;
 * asBinder hands that same binder back.
 */
package androidx.core.app.unusedapprestrictions;

import android.os.IBinder;

public final class CallbackProxy implements UnusedRestrictionsCallback
{
    public final IBinder binder;

    public CallbackProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder()
    {
        return this.binder;
    }
}
