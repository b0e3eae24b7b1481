/*
 * Interface with no methods, usable only as a type.
 */
package app.common;

public interface Tag {
}
