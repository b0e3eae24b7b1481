/*
 * Handles the GMSG_DELAY_PAGE_LOADED message, which it reports as synchronous, by checking which
 * command key the map holds and adjusting the yw0 behind the lw0 view: start raises counter l,
 * stop lowers it, and cancel sets flag k and hands a new rw0 to i_2.d. Each branch then calls c()
 * on the yw0.
 */
package app.common;

import ads_mobile_sdk.lw0;
import ads_mobile_sdk.ru0;
import ads_mobile_sdk.rw0;
import ads_mobile_sdk.yw0;

import K3.v_2;
import O3.e_2;
import P3.b_2;

import k4.i_2;

import java.util.Map;

public final class DelayPageLoadedHandler implements GmsgHandler {
    @Override
    public final ru0 getType() {
        return ru0.GMSG_DELAY_PAGE_LOADED;
    }

    @Override
    public final boolean isSynchronous() {
        return true;
    }

    @Override
    public final Object handle(lw0 nativeAdWebView, Map map, e_2 continuation) {
        // Only keys are read, so values are ignored; when several keys are present, start wins
        // over stop and stop over cancel, and a map with none of them returns with no change.
        if (map.keySet().contains("start")) {
            yw0 nativeAdWebViewInternal = nativeAdWebView.b();
            nativeAdWebViewInternal.l.incrementAndGet();
            nativeAdWebViewInternal.c();
        } else if (map.keySet().contains("stop")) {
            yw0 nativeAdWebViewInternal = nativeAdWebView.b();
            nativeAdWebViewInternal.l.decrementAndGet();
            nativeAdWebViewInternal.c();
        } else if (map.keySet().contains("cancel")) {
            yw0 nativeAdWebViewInternal = nativeAdWebView.b();
            nativeAdWebViewInternal.k.set(true);
            i_2.d(nativeAdWebViewInternal.c, null, null, new rw0(nativeAdWebViewInternal, null), 3, null);
            nativeAdWebViewInternal.c();
            v_2 unit = v_2.a;
            b_2.e();
            return unit;
        }
        return v_2.a;
    }
}
