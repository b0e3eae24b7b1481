package app.common;

//! Provides a value.
public interface Provider extends BaseProvider {
}
