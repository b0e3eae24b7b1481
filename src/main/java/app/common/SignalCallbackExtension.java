/*
 * Subtype of SignalCallback that adds no members of its own.
 */
package app.common;

public interface SignalCallbackExtension extends SignalCallback {
}
