package app.common;

import ads_mobile_sdk.gd3;
import ads_mobile_sdk.mt0;
import ads_mobile_sdk.pu0;
import ads_mobile_sdk.s82;

import java.util.UUID;

//! Logger for traces.
public abstract class TraceLogger {
    //! Logs a started trace.
    //
    //! `cuiName`: The cui name of the trace.
    //! `rootTraceId`: The id of the root trace.
    public static void traceStarted(pu0 cuiName, UUID rootTraceId) {
        // rootTraceId is accepted but does not appear in the message.
        mt0.b("Trace " + cuiName.name() + " started.");
    }

    //! Logs a completed trace.
    //
    //! `perTraceMeta`: The finished trace metric.
    //! `unused`: Not used.
    public static void traceCompleted(s82 perTraceMeta, gd3 unused) {
        // The flag only picks the word; the rest of the message is the same.
        String status = perTraceMeta.m ? "successfully" : "unsuccessfully";
        mt0.b("" +
                "Trace " + perTraceMeta.c.name() +
                " completed " + status +
                " in " + j4.a_2.v(perTraceMeta.c())
                + "ms.");
    }

    //! Logs an arbitrary string and integer event.
    //
    //! `label`: The event label.
    //! `event`: The event identifier.
    public static void log(String label, int event) {
        // Event code comes first, e.g. log("start", 3) writes "3: start".
        mt0.b(event + ": " + label);
    }
}
