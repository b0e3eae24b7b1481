/*
 * Final class with no fields or methods, so instances carry no state.
 */
package app.common;

public final class EmptyMarker {
}
