/*
 * Base for Binder proxies: it holds the remote binder and starts each request with the interface
 * token. It runs a transaction and hands back the reply. Subclasses call obtainRequestParcel,
 * write their fields, then call transactForResult, and they must recycle the reply they receive.
 */
package app.billing.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy
        implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(final IBinder binder, final String descriptor) {
        this.binder = binder;
        this.descriptor = "com.android.vending.billing.IInAppBillingService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel obtainRequestParcel() {
        final Parcel request = Parcel.obtain();
        // The token heads the request so the remote side can check which interface the call
        // targets before reading fields.
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * The request is always recycled in the finally block, so callers must not touch it
     * afterwards. The reply is recycled here only when an exception escapes; on success it belongs
     * to the caller.
     */
    protected final Parcel transactForResult(final int code, final Parcel parcel) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, reply, 0);
            // readException rethrows an exception the remote side recorded in the reply. On
            // success it consumes that header, so the caller's first read is the result.
            reply.readException();
            return reply;
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
