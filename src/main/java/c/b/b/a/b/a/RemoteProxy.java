package c.b.b.a.b.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for binder proxies: holds the remote binder and the interface descriptor written in front
 * of every request.
 */
public class a_2 implements IInterface {
    private final IBinder b;
    private final String c_4;

    protected a_2(IBinder iBinder, String str) {
        this.b = iBinder;
        this.c_4 = str;
    }

    /**
     * Always recycles the request. The reply is recycled only on a runtime failure, so on success
     * the caller must recycle it.
     */
    protected final Parcel A2(int i, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.b.transact(i, parcel, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    protected final Parcel C1() {
        Parcel request = Parcel.obtain();
        // The descriptor lets the remote stub check that the call targets the right interface.
        request.writeInterfaceToken(this.c_4);
        return request;
    }

    @Override
    public IBinder asBinder() {
        return this.b;
    }
}
