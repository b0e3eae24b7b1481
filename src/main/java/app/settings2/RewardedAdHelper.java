package app.settings2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import app.billing.ipc.BillingServiceStub;
import app.billing.ipc.InAppBillingService;

/**
 * The premium upgrade, bought from the store's billing service (bound once per process). The
 * upgrade asks the store for the purchase and hands its answer code to the callback; this class
 * never sets premium.
 */
public final class RewardedAdHelper {

    public interface Callback {
        void onFinished(int responseCode);
    }

    public static final String STORE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";
    /** The store's answer when no store is connected: billing unavailable. */
    private static final int BILLING_UNAVAILABLE = 3;
    private static final String UPGRADE_SKU = "premium_upgrade";

    private static RewardedAdHelper instance;
    private final Context context;
    private InAppBillingService store;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            store = BillingServiceStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            store = null;
        }
    };

    private RewardedAdHelper(Context context) {
        this.context = context;
        Intent intent = new Intent(STORE_ACTION).setPackage(STORE_PACKAGE);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /** Connects to the store at start. */
    public static void init(Activity activity) {
        getInstance(activity);
    }

    public static RewardedAdHelper getInstance(Activity activity) {
        Context app = activity.getApplicationContext();
        if (instance == null || instance.context != app)
            instance = new RewardedAdHelper(app);
        return instance;
    }

    public void launchUpgrade(Activity activity, Callback callback) {
        int code = BILLING_UNAVAILABLE;
        try {
            if (store != null) {
                Bundle answer = store.getBuyIntent(3, activity.getPackageName(), UPGRADE_SKU, "inapp", null);
                if (answer != null)
                    code = answer.getInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
            }
        } catch (Exception ignored) {
        }
        callback.onFinished(code);
    }
}
