/*
 * Holds one shared ek1 built at class load, passing tn3.d twice and an empty string default.
 */
package app.common;

import ads_mobile_sdk.ek1;
import ads_mobile_sdk.tn3;

public abstract class DefaultConfig {
    public static final ek1 config;
    static {
        StringFieldType stringType = tn3.d;
        config = new ek1(stringType, stringType, "");
    }
}
