/*
 * Narrows ComponentBuilder to a distinct type without adding methods of its own.
 */
package app.common;

public interface AdRequestBuilder extends ComponentBuilder {
}
