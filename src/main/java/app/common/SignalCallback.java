package app.common;

import ads_mobile_sdk.dr2;

//! A signal handler for values of several types.
public interface SignalCallback {
    //! Handles a signal for the given ad format.
    //
    //! `value`: The ad format of the signal.
    Object onSignal(dr2 value);

    //! Handles a signal for the given boolean value.
    //
    //! `value`: The boolean value of the signal.
    Object onSignal(boolean value);

    //! Handles a signal for the given value.
    //
    //! `value`: The value of the signal.
    Object onSignal(com.google.android.libraries.ads.mobile.sdk.common.o_2 value);

    //! Handles a signal for the given value.
    //
    //! `value`: The value of the signal.
    Object onSignal(com.google.android.libraries.ads.mobile.sdk.common.h_2 value);

    //! Handles a second kind of boolean signal.
    //
    //! `isSignalingEnabled`: The boolean value of the signal.
    Object onSignalEnabled(boolean isSignalingEnabled);
}
