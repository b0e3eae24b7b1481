package app.common;

//! An empty class.
public final class EmptyMarker2 {}
