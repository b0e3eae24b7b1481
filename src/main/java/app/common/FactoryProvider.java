package app.common;

import ads_mobile_sdk.f63;

//! Provides a new [f63](@ref ads_mobile_sdk.f63) instance.
public final class FactoryProvider implements Provider {
    @Override
    public final Object get() {
        // A fresh instance on every call, so no two callers share one.
        return new f63();
    }
}
