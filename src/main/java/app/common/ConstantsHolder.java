/*
 * Exposes one FactoryProvider created at class load and shared by every caller.
 */
package app.common;

public abstract class ConstantsHolder {
    public static final FactoryProvider instance = new FactoryProvider();
}
