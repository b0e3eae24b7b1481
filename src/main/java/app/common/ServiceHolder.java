/*
 * Exposes one T3Provider created at class load and shared by every caller.
 */
package app.common;

public abstract class ServiceHolder {
    public static final T3Provider instance = new T3Provider();
}
