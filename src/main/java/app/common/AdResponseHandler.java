package app.common;

import ads_mobile_sdk.gd3;

import com.google.android.libraries.ads.mobile.sdk.common.A_2;
import com.google.gson.JsonObject;

//! Interface for handling an ad response.
public interface AdResponseHandler {
    ads_mobile_sdk.a2_2 getFormat();

    //! Gets extra data for the ad response as a JsonObject.
    JsonObject getExtras();

    /**
     * gd3 is also the type TraceLogger.traceCompleted accepts.
     */
    gd3 getAdConfig();

    A_2 getResponseInfo();

    K3.v_2 handleResult(Q3.d_2 resultHandler);

    //! Loads the ad response.
    //
    //! `continuation`: The Continuation for executing this callback on a coroutine.
    Object load(O3.e_2 continuation);

    /**
     * Receives the same A_2 type that getResponseInfo returns.
     */
    void onResult(A_2 responseInfo);
}
