package app.common;

import ads_mobile_sdk.ax;
import ads_mobile_sdk.dj0;
import ads_mobile_sdk.ww;

//! Builds a request from the given components.
public abstract class RequestFactory2 {
    //! Passes `extraPlayerData` to the builder and returns the result of the factory.
    public static dj0 createRequest(ww userVisibleRequest
        , String name
        , ads_mobile_sdk.v3_2 builder
        , ww extraPlayerData
        , ax factory
    ) {
        // Called before factory.b(), so its effect on the builder is in place when the request is
        // made.
        builder.e(extraPlayerData);
        return factory.b();
    }
}
