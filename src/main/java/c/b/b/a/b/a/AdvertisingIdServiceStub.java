/*
 * Turns a binder into an AdvertisingIdService: null stays null, a binder from this process yields
 * its local implementation, and any other binder is wrapped in AdvertisingIdServiceProxy.
 */
package c.b.b.a.b.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends Binder implements AdvertisingIdService {
    public static AdvertisingIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return local instanceof AdvertisingIdService ? (AdvertisingIdService) local : new AdvertisingIdServiceProxy(binder);
    }
}
