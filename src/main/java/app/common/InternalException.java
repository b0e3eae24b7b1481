/*
 * Checked exception with no fields and only the default constructor.
 */
package app.common;

public final class InternalException extends Exception {
}
