package app.common;

//! Instance holder object for the singleton [ObjectSupplier](@ref app.common.ObjectSupplier).
public abstract class ServiceHolder2 {
    /**
     * Created once when this class loads, then shared by every reader.
     */
    public static final ObjectSupplier instance = new ObjectSupplier();
}
