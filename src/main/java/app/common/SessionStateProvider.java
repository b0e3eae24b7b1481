/*
 * Provider that returns a new SessionState on every get call.
 */
package app.common;

import ads_mobile_sdk.SessionState;

public final class SessionStateProvider implements Provider {
    @Override
    public final Object get() {
        return new SessionState();
    }
}
