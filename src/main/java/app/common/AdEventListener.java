/*
 * Abstract contract with three duties: report an error, start a request with a response handler
 * and continuation, and cancel.
 */
package app.common;

import O3.e_2;

public abstract class AdEventListener {
    public abstract void onError(com.google.android.libraries.ads.mobile.sdk.common.u_2 error);
    public abstract Object request(AdResponseHandler adResponseHandler, e_2 continuation);
    public abstract void cancel();
}
