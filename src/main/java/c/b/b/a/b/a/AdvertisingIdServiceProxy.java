package c.b.b.a.b.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the advertising ID service. Transaction codes 1, 2 and 6 must match the remote stub.
 */
public final class f extends a_2 implements d {
    f(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean I3(boolean isRestricted) throws RemoteException {
        Parcel obtainRequest = C1();
        // Always sends true; the isRestricted argument is never read.
        obtainRequest.writeInt(1);
        Parcel transact = A2(2, obtainRequest);
        boolean result = transact.readInt() != 0;
        // The reply from A2 must be recycled by the caller, and each method does that here after
        // reading it.
        transact.recycle();
        return result;
    }

    @Override
    public final boolean c() throws RemoteException {
        Parcel transact = A2(6, C1());
        boolean result = transact.readInt() != 0;
        transact.recycle();
        return result;
    }

    @Override
    public final String j3() throws RemoteException {
        // Transaction 1 replies with a single string, read before the parcel is recycled.
        Parcel transact = A2(1, C1());
        String readString = transact.readString();
        transact.recycle();
        return readString;
    }
}
