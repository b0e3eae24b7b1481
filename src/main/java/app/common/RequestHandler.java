package app.common;

import ads_mobile_sdk.px2;

//! Handles an ad response.
public interface RequestHandler {
    //! Handles the given ad response info.
    //
    //! `adResponseInfo`: The ad response information.
    //! `error`: The second input of the handler.
    HandlerResult handle(px2 adResponseInfo, ads_mobile_sdk.a2_2 error);
}
