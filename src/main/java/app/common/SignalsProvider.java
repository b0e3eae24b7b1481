package app.common;

import ads_mobile_sdk.e23;

//! Provides an [e23](@ref ads_mobile_sdk.e23).
public interface SignalsProvider {
    /**
     * A single-method interface, so it can be given as a lambda.
     */
    e23 provide();
}
