package app.common;

//! Instance holder object for the singleton [DiffUtilities](@ref app.common.DiffUtilities).
public abstract class DiffUtilitiesHolder {
    /**
     * Created once when this class loads, then shared by every reader.
     */
    public static final DiffUtilities instance = new DiffUtilities();
}
