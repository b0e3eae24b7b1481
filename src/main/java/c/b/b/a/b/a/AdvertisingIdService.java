package c.b.b.a.b.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Advertising ID service calls; every one may throw RemoteException.
 */
public interface d extends IInterface {
    boolean I3(boolean isRestricted) throws RemoteException;

    boolean c() throws RemoteException;

    String j3() throws RemoteException;
}
