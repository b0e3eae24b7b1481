/*
 * Declares the three calls of the advertising id binder service, each of which can throw
 * RemoteException.
 */
package c.b.b.a.b.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    boolean isLimitAdTrackingEnabled(boolean isRestricted) throws RemoteException;

    boolean c() throws RemoteException;

    String getId() throws RemoteException;
}
