/*
 * Static factory that builds a new ap from a Y2_2 builder.
 */
package app.common;

import ads_mobile_sdk.Y2_2;
import ads_mobile_sdk.ap;

import Y3.n_2;

public abstract class ApFactory {

    public static ap create(Y2_2 builder) {
        n_2.e(builder, "builder");
        return new ap(builder);
    }
}
