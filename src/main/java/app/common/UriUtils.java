package app.common;

import android.net.Uri;

//! A class that contains utility methods for [Uri](@ref android.net.Uri).
public final class UriUtils {
    //! Returns true if the URI is a gmsg URI; false otherwise.
    public static boolean isGmsgUri(Uri uri) {
        // Needs both the gmsg scheme and the mobileads.google.com host; either alone gives false.
        return "gmsg".equalsIgnoreCase(uri.getScheme())
                && "mobileads.google.com".equalsIgnoreCase(uri.getHost());
    }

    //! Returns true if the URI is an http or https URI; false otherwise.
    public static boolean isHttpUri(Uri uri) {
        // Only http and https count; schemes such as gmsg or file give false.
        return "http".equalsIgnoreCase(uri.getScheme())
                || "https".equalsIgnoreCase(uri.getScheme());
    }
}
