/*
 * Builds an at1 from five nativeAdUtil calls on the layout while an rc3 trace of type
 * CUI_NAME_NATIVE_AD_SIGNAL is open. Both branches record a failure on the trace, pass it to b_2.a
 * and rethrow by type: ErrorSource and au0 unchanged, b1_2 as ev0, CancellationException as dt0,
 * anything else as it0. On success b_2.a gets the trace with null and the at1 is returned.
 */
package app.common;

import ads_mobile_sdk.at1;
import ads_mobile_sdk.au0;
import ads_mobile_sdk.dt0;
import ads_mobile_sdk.ed3;
import ads_mobile_sdk.et1;
import ads_mobile_sdk.ev0;
import ads_mobile_sdk.gd3;
import ads_mobile_sdk.it0;
import ads_mobile_sdk.pu0;
import ads_mobile_sdk.rc3;
import ads_mobile_sdk.wt2;

import L3.o_2;
import V3.b_2;
import Y3.n_2;

import android.widget.FrameLayout;
import android.widget.ImageView;

import k4.b1_2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

public abstract class NativeAdSignalCollector {

    /**
     * layout is not passed to n_2.e, unlike the other object arguments, so it reaches nativeAdUtil
     * exactly as given, possibly null.
     */
    public static at1 collect(wt2 rootTraceCreator, gd3 traceMetaSet, et1 nativeAdUtil, FrameLayout layout, Map assetViews,
            ImageView.ScaleType mediaviewScaleType) {
        try {
            n_2.e(rootTraceCreator, "rootTraceCreator");
            n_2.e(traceMetaSet, "traceMetaSet");
            n_2.e(nativeAdUtil, "nativeAdUtil");
            n_2.e(assetViews, "assetViews");
            n_2.e(mediaviewScaleType, "mediaviewScaleType");
            pu0 traceType = pu0.CUI_NAME_NATIVE_AD_SIGNAL;
            // l is used only by the wt2 branch; the ed3 branch calls o_2.j() again.
            List l = o_2.j();
            ed3 itc = ed3.b();
            at1 result;
            // When the object from ed3.b() has a non-null a, the trace comes from ed3.a with true
            // as its third argument; otherwise wt2.a builds it from rootTraceCreator and
            // traceMetaSet.
            if (itc.a != null) {
                rc3 trace = ed3.a(traceType, o_2.j(), true);
                try {
                    // The five calls run in argument order: a with scale type and asset views, c,
                    // b, a with the layout only, then a with no arguments.
                    result = new at1(nativeAdUtil.a(layout, mediaviewScaleType, assetViews), nativeAdUtil.c(layout),
                            nativeAdUtil.b(layout), nativeAdUtil.a(layout), nativeAdUtil.a());
                } catch (Throwable th) {
                    try {
                        // trace.b receives every failure, before any type check.
                        trace.b(th);
                        // An ErrorSource is rethrown as is, skipping trace.a and any wrapping.
                        if (th instanceof ErrorSource) {
                            throw th;
                        }
                        trace.a(th);
                        b1_2 coroutineException = th instanceof b1_2 ? (b1_2) th : null;
                        if (coroutineException != null) {
                            throw new ev0(coroutineException);
                        }
                        CancellationException cancellationException = th instanceof CancellationException ? (CancellationException) th : null;
                        if (cancellationException != null) {
                            throw new dt0(cancellationException);
                        }
                        // au0 is tested after b1_2 and CancellationException, so a throwable of
                        // more than one of these types takes the earlier branch.
                        if (th instanceof au0) {
                            throw th;
                        }
                        // The inner catch receives this wrapper, so b_2.a sees ev0, dt0 or it0
                        // rather than the original throwable.
                        throw new it0(th);
                    } catch (Throwable failure) {
                        // The trace is closed with the failure before it propagates.
                        b_2.a(trace, failure);
                        throw failure;
                    }
                }
                // Runs only when the at1 was built without any throwable escaping.
                b_2.a(trace, null);
            } else {
                // Repeats the branch above step for step with a trace from wt2.a, so a change to
                // one branch must be made to both.
                rc3 trace = wt2.a(rootTraceCreator, traceType, l, traceMetaSet);
                try {
                    result = new at1(nativeAdUtil.a(layout, mediaviewScaleType, assetViews), nativeAdUtil.c(layout),
                            nativeAdUtil.b(layout), nativeAdUtil.a(layout), nativeAdUtil.a());
                } catch (Throwable th) {
                    try {
                        trace.b(th);
                        if (th instanceof ErrorSource) {
                            throw th;
                        }
                        trace.a(th);
                        b1_2 coroutineException = th instanceof b1_2 ? (b1_2) th : null;
                        if (coroutineException != null) {
                            throw new ev0(coroutineException);
                        }
                        CancellationException cancellationException = th instanceof CancellationException ? (CancellationException) th : null;
                        if (cancellationException != null) {
                            throw new dt0(cancellationException);
                        }
                        if (th instanceof au0) {
                            throw th;
                        }
                        throw new it0(th);
                    } catch (Throwable failure) {
                        // The trace is closed with the failure before it propagates.
                        b_2.a(trace, failure);
                        throw failure;
                    }
                }
                b_2.a(trace, null);
            }
            return result;
        } catch (Throwable undeclared) {
            // Throwables from either branch, checked ones included, leave unchanged; the
            // RuntimeException return type exists only so this line can be a throw statement,
            // since the call itself always throws.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown with its own
        // type, not wrapped.
        throw (T) thrown;
    }
}
