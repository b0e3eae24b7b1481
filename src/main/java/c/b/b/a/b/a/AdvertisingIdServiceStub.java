package c.b.b.a.b.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class e extends Binder implements d {
    /**
     * Null for a null binder; a local implementation is used as is, and a remote one is wrapped in
     * the proxy.
     */
    public static d C1(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return queryLocalInterface instanceof d ? (d) queryLocalInterface : new f(binder);
    }
}
