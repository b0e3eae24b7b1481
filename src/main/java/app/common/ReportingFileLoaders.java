/*
 * Builds ul0 loaders for a file, each pairing the vl0 config's a with an empty default and an
 * error callback. The callback records a numbered event on the reporter's rj1 with -1 and the
 * throwable, then returns an empty value of the loader's kind.
 */
package app.common;

import ads_mobile_sdk.ci2;
import ads_mobile_sdk.nk0;
import ads_mobile_sdk.pd3;
import ads_mobile_sdk.ql0;
import ads_mobile_sdk.rj1;
import ads_mobile_sdk.sl0;
import ads_mobile_sdk.ul0;
import ads_mobile_sdk.vl0;

import p2.f_2;

import java.io.File;

public abstract class ReportingFileLoaders {

    /**
     * Records code 20307, then returns a fresh ci2 from ci2.q().
     */
    public static ci2 reportAndReturnEmpty(pd3 reporter, Throwable throwable) {
        nk0 eventIdUnspecified = nk0.EVENT_ID_UNSPECIFIED;
        rj1 imageLoadMetrics = (rj1) reporter.a;
        imageLoadMetrics.a(20307, -1L, throwable, null);
        return ci2.q();
    }

    /**
     * Casts config to vl0, so any other StoreConfig throws ClassCastException when the loader is
     * created.
     */
    public static ul0 createStreamLoader(File file, StoreConfig config, pd3 reporter) {
        ci2 emptyMono = ci2.q();
        f_2 errorReporter = error -> reportAndReturnEmpty(reporter, (Throwable) error);
        ul0 loader = new ul0(file, ((vl0) config).a, new sl0(emptyMono), errorReporter);
        return loader;
    }

    /**
     * Differs from createStreamLoader only in using an empty byte array inside ql0 as the default
     * and sending errors to reportBytesError.
     */
    public static ul0 createBytesLoader(File file, StoreConfig config, pd3 reporter) {
        byte[] emptyBytes = new byte[0];
        f_2 errorReporter = error -> reportBytesError(reporter, (Throwable) error);
        ul0 loader = new ul0(file, ((vl0) config).a, new ql0(emptyBytes), errorReporter);
        return loader;
    }

    public static byte[] reportBytesError(pd3 reporter, Throwable throwable) {
        nk0 eventIdUnspecified = nk0.EVENT_ID_UNSPECIFIED;
        rj1 imageLoadMetrics = (rj1) reporter.a;
        imageLoadMetrics.a(20309, -1L, throwable, null);
        return new byte[0];
    }

    /**
     * Same shape as createBytesLoader; only the reported code differs, 20308 instead of 20309.
     */
    public static ul0 createFallbackBytesLoader(File file, StoreConfig config, pd3 reporter) {
        byte[] emptyBytes = new byte[0];
        f_2 errorReporter = error -> reportFallbackError(reporter, (Throwable) error);
        ul0 loader = new ul0(file, ((vl0) config).a, new ql0(emptyBytes), errorReporter);
        return loader;
    }

    public static byte[] reportFallbackError(pd3 reporter, Throwable throwable) {
        nk0 eventIdUnspecified = nk0.EVENT_ID_UNSPECIFIED;
        rj1 imageLoadMetrics = (rj1) reporter.a;
        imageLoadMetrics.a(20308, -1L, throwable, null);
        return new byte[0];
    }
}
