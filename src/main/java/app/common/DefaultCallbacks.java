package app.common;

import ads_mobile_sdk.AdResponse;

import async.Resumption;

import com.google.android.libraries.ads.mobile.sdk.common.o_2;

import java.util.Map;

import results.NoResult;

/**
 * Every method here defaults to returning NoResult.INSTANCE without touching its arguments, so an
 * implementer can override only some of them. onInitialized is the only one without a continuation
 * and with a NoResult return type.
 */
public interface DefaultCallbacks {

    default Object onMapUpdate(Map map, Resumption continuation) {
        return NoResult.INSTANCE;
    }

    default Object onSignal(Resumption continuation) {
        return NoResult.INSTANCE;
    }

    default NoResult onInitialized() {
        return NoResult.INSTANCE;
    }

    default Object onOptionsChanged(o_2 o, Resumption continuation) {
        return NoResult.INSTANCE;
    }

    default Object onPayload(AdResponse response, Resumption continuation) {
        return NoResult.INSTANCE;
    }
}
