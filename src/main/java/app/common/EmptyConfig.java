/*
 * Concrete ConfigBase subclass that adds no fields or methods of its own.
 */
package app.common;

public final class EmptyConfig extends ConfigBase {
}
