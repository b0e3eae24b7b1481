package app.common;

import android.os.Bundle;

//! A suspending handler that processes a `Bundle`.
public interface BundleCallback {
    //! Handles a bundle.
    //
    //! `bundle`: The bundle.
    //! `continuation`: The Continuation for executing this callback on a coroutine.
    Object handle(Bundle bundle, O3.e_2 continuation);
}
