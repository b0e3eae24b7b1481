/*
 * Subtype of ComponentHandle that adds no members of its own.
 */
package app.common;

public interface ExtendedComponentHandle extends ComponentHandle {
}
