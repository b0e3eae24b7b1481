/*
 * Holds one shared ExtraDefaults, created when the class is initialised.
 */
package app.common;

public abstract class ExtraDefaultsHolder {
    public static final ExtraDefaults instance = new ExtraDefaults();
}
