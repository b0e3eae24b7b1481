/*
 * Exposes one SharedStore created at class load and shared by every caller.
 */
package app.common;

public abstract class SharedHolder {
    public static final SharedStore instance = new SharedStore();
}
