/*
 * Static factory that builds a new v8 from an E2_2 builder.
 */
package app.common;

import ads_mobile_sdk.E2_2;
import ads_mobile_sdk.v8;

import Y3.n_2;

public abstract class V8Factory {

    public static v8 create(E2_2 builder) {
        n_2.e(builder, "builder");
        return new v8(builder);
    }
}
