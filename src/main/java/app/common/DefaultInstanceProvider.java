package app.common;

//! Provides a new [DefaultInstance](@ref app.common.DefaultInstance) on each call.
public final class DefaultInstanceProvider implements Provider {
    @Override
    public final Object get() {
        // A fresh instance on every call, so no two callers share one.
        return new DefaultInstance();
    }
}
