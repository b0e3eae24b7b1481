/*
 * Builds a new Gson on each get, with AndroidBundleTypeAdapterFactory registered.
 */
package app.common;

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

//! Provides a Gson instance able to handle Android Bundle instances.
public final class BundleGsonProvider implements Provider {
    @Override
    public final Object get() {
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new AndroidBundleTypeAdapterFactory())
                .create();
        // The value returned from checkProvided is what goes back to the caller, cast to Gson.
        return (Gson) ProviderChecks.checkProvided(gson);
    }
}
