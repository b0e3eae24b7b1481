/*
 * Turns a raw IBinder into an InAppBillingService. A null binder gives null, and an object in the
 * same process that implements the interface is returned as is. Any other binder is wrapped in a
 * BillingServiceProxy.
 */
package app.billing.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class BillingServiceStub extends Binder
        implements InAppBillingService {

    public static InAppBillingService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface local = binder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
        if (local instanceof InAppBillingService) {
            return (InAppBillingService) local;
        }
        return new BillingServiceProxy(binder);
    }
}
