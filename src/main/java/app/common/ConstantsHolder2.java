package app.common;

import ads_mobile_sdk.ek1;
import ads_mobile_sdk.tn3;

//! Object holder for a shared [ek1](@ref ads_mobile_sdk.ek1).
public abstract class ConstantsHolder2 {
    public static final ek1 instance;

    static {
        // The same value fills both of the first two constructor arguments.
        ConstantValue value = tn3.d;
        instance = new ek1(value, value, "");
    }
}
