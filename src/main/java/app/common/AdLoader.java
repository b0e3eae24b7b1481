/*
 * Starts a banner ad load on the SDK's coroutine scope and returns a value held by the request it
 * builds. loadBanner checks the stopped flag, takes a scope and a dependency graph from the SDK
 * component, builds a gd0 request for the BANNER format, and launches a vk job carrying the
 * callback and preloadOnly. It then returns whatever the request's j field yields.
 */
package app.common;

import ads_mobile_sdk.dr2;
import ads_mobile_sdk.fb0;
import ads_mobile_sdk.gd0;
import ads_mobile_sdk.gt0;
import ads_mobile_sdk.ni1;
import ads_mobile_sdk.uc1;
import ads_mobile_sdk.vk;

//! Loads banner ads.
public abstract class AdLoader {
    //! Loads a banner ad using the given request and callback.
    public static m4.g_2 loadBanner(
            e2.e_2 adRequest, com.google.android.libraries.ads.mobile.sdk.common.g_2 adLoadCallback, boolean preloadOnly) {
        if (gt0.b) {
            throw new IllegalStateException("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.");
        }
        ni1 sdkComponent = gt0.a;
        uc1 scope = (uc1) ((fb0) sdkComponent.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.")).T2
                .get();
        // The stopped flag is checked again before the second component lookup, so a stop that
        // happens between the two reads still fails with this message.
        if (gt0.b) {
            throw new IllegalStateException("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.");
        }
        fb0 graph = ((fb0) sdkComponent.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.")).c;
        dr2 format = dr2.BANNER;
        Boolean first;
        // Both boolean arguments to gd0 are FALSE.
        Boolean second = first = Boolean.FALSE;
        // adRequest is passed twice, as the second argument and as the last.
        gd0 request = new gd0(graph, adRequest, format, first, second, adRequest);
        scope.a((X3.l_2) new vk(request, adLoadCallback, preloadOnly, null));
        return (m4.g_2) request.j.get();
    }
}
