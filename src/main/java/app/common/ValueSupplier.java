package app.common;

//! Supplies a value.
public interface ValueSupplier {
    //! Supplies a value.
    Object get();
}
