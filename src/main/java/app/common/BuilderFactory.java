/*
 * Static factory that builds a new wi from an s1_2 builder.
 */
package app.common;

import ads_mobile_sdk.s1_2;
import ads_mobile_sdk.wi;

import Y3.n_2;

public abstract class BuilderFactory {
    public static wi create(s1_2 builder) {
        n_2.e(builder, "builder");
        return new wi(builder);
    }
}
