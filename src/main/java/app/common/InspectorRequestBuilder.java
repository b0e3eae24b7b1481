/*
 * Configures a ComponentBuilder for an inspector request: it builds a t41 monitor from the u41
 * factory's fields, then chains setters for the request, request type, helper objects, monitor,
 * three flags and a c8 generator built from the hq0 flags.
 */
package app.common;

import ads_mobile_sdk.c8;
import ads_mobile_sdk.dr2;
import ads_mobile_sdk.hq0;
import ads_mobile_sdk.ke1;
import ads_mobile_sdk.sn2;
import ads_mobile_sdk.t41;
import ads_mobile_sdk.tm2;
import ads_mobile_sdk.u41;

import Y3.n_2;

import com.google.android.libraries.ads.mobile.sdk.common.h_2;

import java.util.Optional;

public abstract class InspectorRequestBuilder {

    public static final ComponentBuilder applyInspector(ComponentBuilder builder, h_2 adRequest, dr2 requestType, String requestId,
            u41 inspectorAdLifecycleMonitorFactory, hq0 flags) {
        n_2.e(builder, "<this>");
        n_2.e(adRequest, "adRequest");
        n_2.e(requestType, "requestType");
        n_2.e(requestId, "requestId");
        n_2.e(inspectorAdLifecycleMonitorFactory, "inspectorAdLifecycleMonitorFactory");
        n_2.e(flags, "flags");
        // Optional.of throws NullPointerException on null, and the wrapped request goes to t41 as
        // its base request.
        Optional adRequestOptional = Optional.of(adRequest);
        n_2.d(adRequestOptional, "of(...)");
        inspectorAdLifecycleMonitorFactory.getClass();
        n_2.e(requestType, "requestType");
        n_2.e(adRequestOptional, "baseRequest");
        n_2.e(requestId, "requestId");
        // The fifth t41 argument is fixed false; u41 fields a, b and c supply the rest alongside
        // the request type, request and id.
        t41 monitor = new t41(inspectorAdLifecycleMonitorFactory.a, requestType, adRequestOptional, requestId, false,
                inspectorAdLifecycleMonitorFactory.b, inspectorAdLifecycleMonitorFactory.c);
        // Each setter's return value becomes the next receiver, so the chain works whether setters
        // return the same builder or a new one.
        ComponentBuilder current = (ComponentBuilder) builder.setAdRequest(adRequest);
        current = (ComponentBuilder) current.setRequestType(requestType);
        current = (ComponentBuilder) current.setThrowableUtils(new tm2());
        current = (ComponentBuilder) current.setLatencyCollector(new ke1());
        current = (ComponentBuilder) current.setLifecycleMonitor(monitor);
        // Primary and secondary flags are forced false and the inspector flag true, whatever the
        // builder held before.
        current = (ComponentBuilder) current.setPrimaryFlag(false);
        current = (ComponentBuilder) current.setRequestIdFactory(new sn2());
        current = (ComponentBuilder) current.setSecondaryFlag(false);
        current = (ComponentBuilder) current.setInspectorFlag(true);
        return (ComponentBuilder) current.setComponentGenerator(new c8(flags));
    }
}
