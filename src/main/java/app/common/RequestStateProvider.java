/*
 * Provider that returns a new RequestState on every get call.
 */
package app.common;

import ads_mobile_sdk.RequestState;

public final class RequestStateProvider implements Provider {
    @Override
    public final Object get() {
        return new RequestState();
    }
}
