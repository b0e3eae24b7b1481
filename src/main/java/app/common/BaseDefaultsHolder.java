/*
 * Holds one shared BaseDefaults, created when the class is initialised.
 */
package app.common;

public abstract class BaseDefaultsHolder {
    public static final BaseDefaults instance = new BaseDefaults();
}
