// Stand-in for the store's billing service (Google Play, not on Maven Central): a local binder that answers every
// request unpaid (billing unavailable), so no purchase is ever made or granted.
package app.billing.stub;

import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

import app.billing.ipc.BillingServiceStub;

public class UnpaidStore extends BillingServiceStub {
    private static final int BILLING_UNAVAILABLE = 3;

    public UnpaidStore() {
        attachInterface(this, "com.android.vending.billing.IInAppBillingService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static Bundle unpaid() {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
        return answer;
    }

    @Override
    public Bundle getBuyIntentWithExtras(int apiVersion, String packageName, String sku, String type, Bundle extras) {
        return unpaid();
    }

    @Override
    public Bundle getSkuDetailsList(int apiVersion, String packageName, List<String> skus, String type, String unusedType, String unusedExtra) {
        return unpaid();
    }

    @Override
    public Bundle getPurchasesBundle(int apiVersion, String packageName, String type, Bundle extras) {
        return unpaid();
    }

    @Override
    public Bundle getPurchaseBundle(int apiVersion, String packageName, String sku, String type, String unusedValue, Bundle extras) {
        return unpaid();
    }

    @Override
    public Bundle sendPurchaseRequest(int apiVersion, String packageName, String sku, Bundle extras, Bundle moreExtras) {
        return unpaid();
    }

    @Override
    public Bundle getPurchasesWithType(int apiVersion, String packageName, String type, String token) {
        return unpaid();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String unusedValue) {
        return unpaid();
    }

    @Override
    public Bundle getBuyIntentWithBundle(int apiVersion, String packageName, String sku, Bundle extras) {
        return unpaid();
    }
}
