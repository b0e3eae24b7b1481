/*
 * Reports no UI-thread statistics. Both time values and both task lists come back as null, not as
 * zero or an empty list, so callers must handle null from every getter.
 */
package app.common;

import java.util.List;

//! An empty [UiThreadStats](@ref app.common.UiThreadStats) that always returns null.
public final class EmptyUiThreadStats implements UiThreadStats {
    @Override
    public final Long getTotalTimeInUiThreadMillis() {
        return null;
    }

    @Override
    public final Long getMaxTimePerTaskInUiThreadMillis() {
        return null;
    }

    @Override
    public final List getTasks() {
        return null;
    }

    @Override
    public final List getDeferredTasks() {
        return null;
    }
}
