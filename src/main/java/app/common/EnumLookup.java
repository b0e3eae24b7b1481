/*
 * Maps an integer to a w1_2 through the map returned by w1_2.a(). When the map has no entry for
 * the value, it throws a checked Exception that names this class and the value.
 */
package app.common;

import ads_mobile_sdk.w1_2;

//! Retrieves [w1_2](@ref ads_mobile_sdk.w1_2) by integer value.
public final class EnumLookup {
    public static w1_2 fromValue(int value) throws Exception {
        w1_2 result = (w1_2) w1_2.a().get(value);
        if (result == null) {
            throw new Exception("Invalid value for enum " + EnumLookup.class.getName() + ": " + value);
        }
        return result;
    }
}
