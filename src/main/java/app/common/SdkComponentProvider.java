package app.common;

//! Provides a new [SdkComponent](@ref app.common.SdkComponent) on each call.
public final class SdkComponentProvider implements Provider {
    @Override
    public final Object get() {
        // A fresh instance on every call, so no two callers share one.
        return new SdkComponent();
    }
}
