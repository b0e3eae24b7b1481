package app.common;

//! A [SdkListener](@ref app.common.SdkListener) that does nothing.
public final class NoOpListener implements SdkListener {
}
