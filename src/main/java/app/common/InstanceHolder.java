package app.common;

//! Instance holder object for the singleton [EmptyUiThreadTracker](@ref app.common.EmptyUiThreadTracker).
public abstract class InstanceHolder {
    /**
     * Built once when this class loads, then shared by all callers.
     */
    public static final EmptyUiThreadTracker instance
            = new EmptyUiThreadTracker();
}
