package app.common;

import ads_mobile_sdk.ga;
import ads_mobile_sdk.qa;

import java.util.LinkedHashMap;

//! Utility class for recording adapter status results in a map.
public final class AdapterStatusRecorder {
    //! Records the given [qa](@ref ads_mobile_sdk.qa) result
    //! in the given map.
    //
    //! `adapterStatusMap`: The map to record the adapter status in.
    //! `adapterName`: The name of the adapter.
    //! `state`: Additional state stored with the status.
    //! `adapterStatus`: The [qa](@ref ads_mobile_sdk.qa) result to record.
    //! `latencyMillis`: A duration in milliseconds.
    public static void putAdapterStatus(LinkedHashMap adapterStatusMap, String adapterName
            , com.google.android.libraries.ads.mobile.sdk.internal.signals.c_2 state, qa adapterStatus
            , long latencyMillis) {
        // latencyMillis is read as MILLISECONDS, so callers must pass milliseconds.
        long latency = j4.c_2.q(latencyMillis, j4.d_2.MILLISECONDS);
        // A repeated adapter name replaces the earlier status but keeps its original position in
        // the map.
        adapterStatusMap.put(adapterName,
                new ga(adapterStatus, state, latency));
    }
}
