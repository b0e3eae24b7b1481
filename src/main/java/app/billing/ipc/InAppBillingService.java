/*
 * Declares the billing calls that BillingServiceProxy marshals across processes and that
 * BillingServiceStub subclasses implement locally. Each call can throw RemoteException when the
 * binder transaction fails. Extending IInterface gives every implementation asBinder, which
 * asInterface relies on when it looks up a local object.
 */
package app.billing.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface InAppBillingService extends IInterface {

    Bundle getBuyIntentWithExtras(final int apiVersion, final String packageName, final String sku, final String type, final Bundle extras) throws RemoteException;

    Bundle getSkuDetailsList(final int apiVersion, final String packageName, final List<String> skus, final String type, final String unusedType, final String unusedExtra) throws RemoteException;

    Bundle getPurchasesBundle(final int apiVersion, final String packageName, final String type, final Bundle extras) throws RemoteException;

    Bundle getPurchaseBundle(final int apiVersion, final String packageName, final String sku, final String type, final String unusedValue, final Bundle extras) throws RemoteException;

    Bundle sendPurchaseRequest(final int apiVersion, final String packageName, final String sku, final Bundle extras, final Bundle moreExtras) throws RemoteException;

    Bundle getPurchasesWithType(final int apiVersion, final String packageName, final String type, final String token) throws RemoteException;

    /**
     * Returns an int read directly from the reply; every other call here returns a Bundle, which
     * the proxy may deliver as null.
     */
    int isBillingSupported(final int apiVersion, final String packageName, final String type) throws RemoteException;

    Bundle getBuyIntent(final int apiVersion, final String packageName, final String sku, final String type, final String unusedValue) throws RemoteException;

    Bundle getBuyIntentWithBundle(final int apiVersion, final String packageName, final String sku, final Bundle extras) throws RemoteException;
}
