/*
 * Provider returning ValueModule.provideValue() after NullChecks.checkNotNull, cast to String.
 */
package app.common;

public final class StringSupplier implements Provider {
    @Override
    public final Object get() {
        Object value = ValueModule.provideValue();
        Object result = NullChecks.checkNotNull(value);
        return (String) result;
    }
}
