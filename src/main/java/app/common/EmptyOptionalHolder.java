/*
 * Holds one shared w81 built at class load from an empty Optional.
 */
package app.common;

import ads_mobile_sdk.w81;

import java.util.Optional;

public abstract class EmptyOptionalHolder {
    public static final w81 emptyValue = w81.a(Optional.empty());
}
