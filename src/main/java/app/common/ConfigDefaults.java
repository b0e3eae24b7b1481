/*
 * Holds one shared ek1 built once at class load from tn3.d, tn3.MESSAGE and the ia value returned
 * by ia.o().
 */
package app.common;

import ads_mobile_sdk.ek1;
import ads_mobile_sdk.ia;
import ads_mobile_sdk.tn3;

public abstract class ConfigDefaults {
    public static final ek1 pair;
    static
    {
        StringFieldType keyType = tn3.d;
        MessageFieldType valueType = tn3.MESSAGE;
        ia defaultValue = ia.o();
        pair = new ek1(keyType, valueType, defaultValue);
    }
}
