package app.common;

import android.content.res.Configuration;

import androidx.activity.ComponentActivity;

//! Receives activity lifecycle events.
public interface ActivityLifecycleListener {
    //! Called with the activity.
    //
    //! `activity`: The activity itself.
    void onAttach(ComponentActivity activity);

    /**
     * Only onAttach and onDestroy must be implemented; every other callback defaults to doing
     * nothing.
     */
    void onDestroy();

    default void onStart() {}

    default void onStop() {}

    default void onRestart() {}

    default void onBackgrounded() {}

    default void onForegrounded() {}

    //! Called when the configuration changes.
    //
    //! `configuration`: The new configuration.
    default void onConfigurationChanged(Configuration configuration) {
    }

    default void onPause() {}

    default void onResume() {}

    //! Called when an activity lifecycle event occurs.
    //
    //! `event`: The activity lifecycle event.
    //! `continuation`: The Continuation for executing this callback on a coroutine.
    default Object onEvent(com.google.android.libraries.ads.mobile.sdk.common.r_2 event, O3.e_2 continuation) {
        // Returns the shared K3.v_2.a at once; the default handler does no work.
        return K3.v_2.a;
    }
}
