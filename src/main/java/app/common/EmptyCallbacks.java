package app.common;

//! A [SuspendCallbacks](@ref app.common.SuspendCallbacks) that uses every default.
public final class EmptyCallbacks implements SuspendCallbacks{
}
