/*
 * Provider that returns a new ProvidedInstance on each get call.
 */
package app.common;

public final class InstanceSupplier implements Provider {
    @Override
    public final Object get() {
        return new ProvidedInstance();
    }
}
