/*
 * Wraps a ConfigBuilder in a new BuiltConfig; a null builder fails the parameter check first.
 */
package app.common;

import ads_mobile_sdk.BuiltConfig;
import ads_mobile_sdk.ConfigBuilder;

import nullness.NullChecks;

public abstract class BuilderWrapperFactory {
    public static BuiltConfig create(ConfigBuilder builder) {
        NullChecks.checkParameter(builder, "builder");
        return new BuiltConfig(builder);
    }
}
