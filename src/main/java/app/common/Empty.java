/*
 * Declares an abstract class with no members or behavior of its own.
 */
package app.common;

public abstract class Empty {
}
