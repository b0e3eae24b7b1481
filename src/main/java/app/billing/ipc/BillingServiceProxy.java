/*
 * Client side of the in-app billing Binder interface. Each method builds a request parcel that
 * starts with the interface token, writes its fields in a fixed order, and sends it with a fixed
 * transaction code. It then reads the result from the reply and recycles the reply. RemoteProxy
 * supplies the token-prefixed parcel and the transact step; that step recycles the request and
 * hands back a reply whose exception header has already been consumed. Bundles cross the boundary
 * in both directions through ParcelCodec's presence-flag encoding. The order of writes in each
 * method must match what the remote side reads for that code, or every later field shifts.
 */
package app.billing.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public final class BillingServiceProxy
        extends RemoteProxy
        implements InAppBillingService {

    /**
     * Package-private: BillingServiceStub.asInterface creates it only for a binder whose interface
     * is not found in this process.
     */
    BillingServiceProxy(IBinder binder) {
        super(binder, "com.android.vending.billing.IInAppBillingService");
    }

    @Override
    public final Bundle getBuyIntentWithExtras(
            final int apiVersion, final String packageName, String sku, final String type, final Bundle extras) throws RemoteException {
        // Every write after the token is read back positionally by the remote side, so the order
        // of the writes below is the wire format for code 11.
        final Parcel request = obtainRequestParcel();
        request.writeInt(9);
        request.writeString(packageName);
        request.writeString(sku);
        request.writeString(type);
        // A null extras bundle becomes a single 0 int; a present one becomes 1 followed by the
        // bundle body.
        ParcelCodec.writeParcelable(request, extras);
        // transactForResult has already recycled the request by the time it returns, so only the
        // reply is left for this method to release.
        final Parcel reply = transactForResult(11, request);
        // A 0 flag at the head of the reply yields null here rather than an empty Bundle, so
        // callers must handle a null result.
        final Bundle result = ParcelCodec.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle getSkuDetailsList(final int apiVersion, final String packageName, final List<String> skus, final String type, final String unusedType, final String unusedExtra) throws RemoteException {
        final Parcel request = this.obtainRequestParcel();
        request.writeInt(5);
        request.writeString(packageName);
        // writeStringList writes the element count and then each string; a null list is written as
        // count -1.
        request.writeStringList(skus);
        request.writeString(type);
        request.writeString("subs");
        request.writeString(null);
        final Parcel reply = this.transactForResult(7, request);
        final Bundle result = ParcelCodec.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle getPurchasesBundle(final int apiVersion, final String packageName, final String type, final Bundle extras) throws RemoteException {
        final Parcel request = this.obtainRequestParcel();
        request.writeInt(9);
        request.writeString(packageName);
        request.writeString(type);
        ParcelCodec.writeParcelable(request, extras);
        final Parcel reply = this.transactForResult(902, request);
        final Bundle result = ParcelCodec.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle getPurchaseBundle(final int apiVersion, final String packageName, final String sku, final String type, final String unusedValue, final Bundle extras) throws RemoteException {
        final Parcel request = this.obtainRequestParcel();
        request.writeInt(apiVersion);
        request.writeString(packageName);
        request.writeString(sku);
        request.writeString(type);
        // The null string still occupies a slot, so the extras flag that follows lands where the
        // remote side expects the next field.
        request.writeString(null);
        ParcelCodec.writeParcelable(request, extras);
        final Parcel reply = this.transactForResult(8, request);
        final Bundle result = ParcelCodec.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle sendPurchaseRequest(final int apiVersion, final String packageName, final String sku, final Bundle extras, final Bundle moreExtras) throws RemoteException {
        final Parcel request = this.obtainRequestParcel();
        request.writeInt(10);
        request.writeString(packageName);
        request.writeString(sku);
        ParcelCodec.writeParcelable(request, extras);
        ParcelCodec.writeParcelable(request, moreExtras);
        final Parcel reply = this.transactForResult(901, request);
        final Bundle result = ParcelCodec.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle getPurchasesWithType(final int apiVersion, final String packageName, final String type, final String token) throws RemoteException {
        final Parcel request = this.obtainRequestParcel();
        request.writeInt(3);
        request.writeString(packageName);
        request.writeString(type);
        // A null token is written as a null string and reaches the remote side as null.
        request.writeString(token);
        final Parcel reply = this.transactForResult(4, request);
        final Bundle result = ParcelCodec.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final int isBillingSupported(final int apiVersion, final String packageName, final String type) throws RemoteException {
        final Parcel request = this.obtainRequestParcel();
        request.writeInt(apiVersion);
        request.writeString(packageName);
        request.writeString(type);
        final Parcel reply = this.transactForResult(1, request);
        // This call's result is a plain int at the head of the reply, with no presence flag, so it
        // is read directly instead of through ParcelCodec.
        final int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle getBuyIntent(final int apiVersion, final String packageName, final String sku, final String type, final String unusedValue) throws RemoteException {
        final Parcel request = this.obtainRequestParcel();
        request.writeInt(3);
        request.writeString(packageName);
        request.writeString(sku);
        request.writeString(type);
        request.writeString(null);
        final Parcel reply = this.transactForResult(3, request);
        final Bundle result = ParcelCodec.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle getBuyIntentWithBundle(final int apiVersion, final String packageName, final String sku, final Bundle extras) throws RemoteException {
        final Parcel request = this.obtainRequestParcel();
        request.writeInt(3);
        request.writeString(packageName);
        request.writeString(sku);
        // Unlike getBuyIntent, no type string precedes the bundle, so the extras flag directly
        // follows the sku.
        ParcelCodec.writeParcelable(request, extras);
        final Parcel reply = this.transactForResult(2, request);
        final Bundle result = ParcelCodec.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    /** A leading int marks a null parcelable (0) or a present one (1). */
    private static final class ParcelCodec {
        /**
         * Writes with flags 0, so the value is flattened as ordinary parcel data.
         */
        static void writeParcelable(final Parcel parcel, final Parcelable value) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            }
        }

        /**
         * The creator reads the body immediately after the flag, so flag and body must be consumed
         * in the same order writeParcelable produced them.
         */
        static <T> T readParcelable(final Parcel parcel, final Parcelable.Creator<T> creator) {
            return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
        }
    }
}
