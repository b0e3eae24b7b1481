package app.common;

//! Represents an extended callback.
public interface ExtendedCallback extends CallbackBase {}
