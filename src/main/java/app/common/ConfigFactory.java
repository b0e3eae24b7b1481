package app.common;

import ads_mobile_sdk.bl1;

//! Creates a [bl1](@ref ads_mobile_sdk.bl1) instance from a builder.
public abstract class ConfigFactory {
    //! Creates a `bl1` instance.
    //
    //! `builder`: The builder to create the instance from.
    public static bl1 createConfig(ads_mobile_sdk.u3_2 builder) {
        // A new instance on every call, built directly from the builder.
        return new bl1(builder);
    }
}
