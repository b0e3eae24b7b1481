/*
 * Client side of the advertising id binder: each method builds a request carrying the interface
 * token, sends it under a fixed transaction code through RemoteProxy, reads one value from the
 * reply and recycles it. isLimitAdTrackingEnabled and c read an int as a boolean, and getId reads
 * a string.
 */
package c.b.b.a.b.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends RemoteProxy implements AdvertisingIdService {
    AdvertisingIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean isRestricted) throws RemoteException {
        Parcel request = obtainRequestParcel();
        request.writeInt(1);
        Parcel reply = transactForResult(2, request);
        // Any nonzero int in the reply counts as true.
        boolean result = reply.readInt() != 0;
        // The reply from transactForResult must be recycled by the caller, and each method does
        // that here after reading it.
        reply.recycle();
        return result;
    }

    @Override
    public final boolean c() throws RemoteException {
        Parcel reply = transactForResult(6, obtainRequestParcel());
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = transactForResult(1, obtainRequestParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }
}
