/*
 * Binder server side of the unused-app-restrictions backport service. onTransact checks the
 * interface token on every call code, answers interface queries with the descriptor and handles
 * only the first call code. For that code it reads a callback binder, using the local object when
 * one is registered and otherwise a CallbackProxy. It then asks the owning BackportServiceStub's
 * service for its permission-revocation check. Other codes go to Binder's default handling.
 */
package androidx.core.app.unusedapprestrictions;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.contextutil.BackportServiceStub;

public abstract class UnusedRestrictionsStub extends Binder implements IInterface
{
    public final IBinder asBinder()
    {
        return this;
    }

    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        // Every app-defined call code must carry the matching interface token; enforceInterface
        // throws when the caller wrote a different one. System codes such as INTERFACE_TRANSACTION
        // skip this check.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)
        {
            data.enforceInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }

        // Lets a remote caller ask which interface this binder serves; the descriptor written here
        // matches the one attached in the constructor.
        if (code == IBinder.INTERFACE_TRANSACTION)
        {
            reply.writeString("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
            return true;
        }
        else if (code == IBinder.FIRST_CALL_TRANSACTION)
        {
            // A null binder yields a null callback, so the service check below is skipped for that
            // call.
            IBinder readStrongBinder = data.readStrongBinder();
            UnusedRestrictionsCallback callbackProxy;
            if (readStrongBinder == null)
            {
                callbackProxy = null;
            }
            else
            {
                IInterface iInterface = readStrongBinder.queryLocalInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
                // A binder living in this process returns its local object here, so no proxy is
                // created; a remote binder returns null and gets wrapped.
                if (iInterface != null && iInterface instanceof UnusedRestrictionsCallback)
                {
                    callbackProxy = (UnusedRestrictionsCallback) iInterface;
                }
                else
                {
                    callbackProxy = new CallbackProxy(readStrongBinder);
                }
            }

            // This cast requires the concrete stub to be a BackportServiceStub; any other subclass
            // would throw ClassCastException on this call code.
            BackportServiceStub stub = ((BackportServiceStub) this);
            if (callbackProxy != null)
            {
                stub.service.isPermissionRevocationEnabled();
            }

            return true;
        }
        else
        {
            // Codes other than the interface query and the first call are left to Binder's default
            // handling, which decides the return value.
            return super.onTransact(code, data, reply, flags);
        }
    }

    public UnusedRestrictionsStub() {
        // Registering this binder under the descriptor lets queryLocalInterface with the same
        // string return this object inside the process.
        attachInterface(this, "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
    }
}
