/*
 * Static factory that builds a new au from a Q1_2 builder.
 */
package app.common;

import ads_mobile_sdk.Q1_2;
import ads_mobile_sdk.au;

import Y3.n_2;

public abstract class RequestFactory {

    public static au create(Q1_2 builder) {
        n_2.e(builder, "builder");
        return new au(builder);
    }
}
