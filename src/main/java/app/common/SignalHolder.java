/*
 * Exposes one SignalStore created at class load and shared by every caller.
 */
package app.common;

public abstract class SignalHolder {
    public static final SignalStore instance = new SignalStore();
}
