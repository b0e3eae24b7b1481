/*
 * Holds one shared StartupDefaults, created when the class is initialised.
 */
package app.common;

public abstract class StartupDefaultsHolder {
    public static final StartupDefaults instance = new StartupDefaults();
}
