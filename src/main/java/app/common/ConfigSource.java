package app.common;

import ads_mobile_sdk.tf0;

//! Source of [SdkSettings](@ref app.common.SdkSettings)
//! and [tf0](@ref ads_mobile_sdk.tf0) objects.
public interface ConfigSource extends ComponentSource {
    //! Returns an instance of [SdkSettings](@ref app.common.SdkSettings).
    SdkSettings getSettings();

    //! Returns an instance of [tf0](@ref ads_mobile_sdk.tf0).
    tf0 getConfig();
}
