/*
 * Holds one shared QueueDefaults, created when the class is initialised.
 */
package app.common;

public abstract class QueueDefaultsHolder {
    public static final QueueDefaults instance = new QueueDefaults();
}
