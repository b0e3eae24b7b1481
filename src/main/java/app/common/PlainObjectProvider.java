package app.common;

import ads_mobile_sdk.t3_2;

//! Provides a new t3_2 instance.
public final class PlainObjectProvider implements Provider {
    @Override
    public final Object get() {
        // A fresh instance on every call, so no two callers share one.
        return new t3_2();
    }
}
