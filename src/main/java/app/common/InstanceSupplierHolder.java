package app.common;

//! Instance holder object for the singleton [InstanceSupplier](@ref app.common.InstanceSupplier).
public abstract class InstanceSupplierHolder {
    /**
     * Created once when this class loads, then shared by every reader.
     */
    public static final InstanceSupplier instance = new InstanceSupplier();
}
