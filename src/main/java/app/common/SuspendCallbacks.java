package app.common;

//! A concept of configurable callbacks with suspending functions.
// * Every callback has a default implementation, so you only need to override the
// * callbacks you care about.
public interface SuspendCallbacks {
    default void onStart() {
    }

    /**
     * Default handlers return K3.v_2.a at once, so implementers override only what they need.
     */
    default Object onFinish(boolean isValid, O3.e_2 continuation) {
        return K3.v_2.a;
    }

    default Object onEvent(boolean isValid, O3.e_2 continuation) {
        return K3.v_2.a;
    }

    default Object onComplete(O3.e_2 continuation) {
        return K3.v_2.a;
    }
}
