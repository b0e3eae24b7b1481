package app.common;

//! Instance holder object for the singleton [StringSupplier](@ref app.common.StringSupplier).
public abstract class StringSupplierHolder {
    /**
     * Created once when this class loads, then shared by every reader.
     */
    public static final StringSupplier instance
            = new StringSupplier();
}
