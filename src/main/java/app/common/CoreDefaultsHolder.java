/*
 * Holds one shared CoreDefaults, created when the class is initialised.
 */
package app.common;

public abstract class CoreDefaultsHolder {
    public static final CoreDefaults instance = new CoreDefaults();
}
