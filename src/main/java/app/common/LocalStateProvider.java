/*
 * Provider that returns a new LocalState on every get call.
 */
package app.common;

public final class LocalStateProvider implements Provider {
    @Override
    public final Object get() {
        return new LocalState();
    }
}
