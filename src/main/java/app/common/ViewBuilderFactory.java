/*
 * Static factory that builds a new h82 from an A0_2 builder.
 */
package app.common;

import ads_mobile_sdk.A0_2;
import ads_mobile_sdk.h82;

import Y3.n_2;

public abstract class ViewBuilderFactory {

    public static h82 create(A0_2 builder) {
        n_2.e(builder, "builder");
        return new h82(builder);
    }
}
