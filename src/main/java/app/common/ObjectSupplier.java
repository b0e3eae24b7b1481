/*
 * Provider that returns a new oj3 on every get call.
 */
package app.common;

import ads_mobile_sdk.oj3;

public final class ObjectSupplier implements Provider {
    @Override
    public final Object get() {
        return new oj3();
    }
}
