package app.common;

//! Provides an [OperationHandle](@ref app.common.OperationHandle).
public interface HandleProvider {
    //! Returns the operation handle.
    OperationHandle getHandle();
}
