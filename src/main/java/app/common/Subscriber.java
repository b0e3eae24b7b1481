/*
 * Extends SubscriberBase without adding methods, giving it a distinct type.
 */
package app.common;

public interface Subscriber extends SubscriberBase {
}
