/*
 * Holds the one shared t32 whose a field OmSdkChecks reads.
 */
package app.common;

import ads_mobile_sdk.t32;

public abstract class OmSdkHolder {
    public static final t32 state = new t32();
}
