/*
 * Abstract base whose int constructor ignores its argument and delegates to the no-argument one.
 */
package app.common;

public abstract class DefaultConstructorBase {
    public DefaultConstructorBase() {
    }

    public DefaultConstructorBase(int i) {
        this();
    }
}
