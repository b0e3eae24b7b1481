/*
 * Adds Firebase analytics identifiers to a URL. The app event id replaces a placeholder inside the
 * URL text, then gmp_app_id and fbs_aiid are appended as query parameters. fbs_aeid is appended
 * only when it is not already present.
 */
package app.common;

import ads_mobile_sdk.FirebaseAnalyticsIds;
import ads_mobile_sdk.PlaceholderSource;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;

import nullness.NullChecks;
import text.TextOps;

public abstract class FirebaseUrlBuilder {
    public static final URL appendFirebaseIds(URL url, FirebaseAnalyticsIds firebaseAnalyticsIds, PlaceholderSource placeholderSource) throws MalformedURLException {
        NullChecks.checkParameter(url, "<this>");
        NullChecks.checkParameter(firebaseAnalyticsIds, "firebaseAnalyticsIds");
        String urlString = url.toString();
        NullChecks.checkExpression(urlString, "toString(...)");
        String placeholderString;
        // With no source, or a source returning null, the default URL-encoded placeholder string
        // is used.
        if (placeholderSource == null || (placeholderString = placeholderSource.getPlaceholder()) == null) {
            placeholderString = "%5Bgw_fbsaeid%5D";
        }

        Uri.Builder uriBuilder = Uri.parse(TextOps.replace(
                urlString,
                placeholderString,
                firebaseAnalyticsIds.appEventId,
                false,
                4,
                null))
                .buildUpon();
        uriBuilder.appendQueryParameter("gmp_app_id", firebaseAnalyticsIds.gmpAppId)
                .appendQueryParameter("fbs_aiid", firebaseAnalyticsIds.appInstanceId);

        // Checking the built URI first avoids a second fbs_aeid when the incoming URL already
        // carries one.
        if (uriBuilder.build().getQueryParameter("fbs_aeid") == null) {
            uriBuilder.appendQueryParameter("fbs_aeid", firebaseAnalyticsIds.appEventId);
        }
        return new URL(uriBuilder.build().toString());
    }
}
