package app.common;

import ads_mobile_sdk.ci2;

//! A filter for ad responses.
public interface ResponseFilter {
    //! Returns whether the filter accepts the given response.
    boolean accepts(ci2 response);

    //! Returns whether the filter rejects the given response.
    boolean rejects(ci2 response);
}
