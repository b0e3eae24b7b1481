package app.common;

import ads_mobile_sdk.x7;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.View;

import com.google.common.util.concurrent.ListenableFuture;

//! An interface for interacting with ads.
public interface AdInteractionHandler {
    x7 getAdInfo();

    String getAdUnitId();

    /**
     * Load has two overloads, one taking a Context; both report through a ListenableFuture.
     */
    ListenableFuture load();

    ListenableFuture load(Context context);

    ListenableFuture show(Context context, String adId, View adView, Activity medium);

    /**
     * Takes the same parameters as show.
     */
    ListenableFuture showWithResult(Context context,
                                             String adId, View adView, Activity medium);

    //! Passes the given input event to this handler.
    void onInputEvent(InputEvent reReportingEvent);
}
