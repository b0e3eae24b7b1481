/*
 * Loading contract: an implementation loads from a Uri, a string, a keyed config or keyed options,
 * each taking a continuation and returning an Object result.
 */
package app.common;

import ads_mobile_sdk.LoadContext;
import ads_mobile_sdk.PendingLoad;

import android.net.Uri;

import async.Resumption;
import options.LoadOptions;

public interface DataLoader {
    Object loadFromUri(LoadContext context, Uri uri, Resumption continuation);

    Object loadFromString(LoadContext context, String value, Resumption continuation);


    Object loadWithConfig(String key, LoadConfig config, Resumption continuation);

    Object loadWithOptions(String key, LoadOptions loadOptions, PendingLoad continuation);
}
