/*
 * Contract for ad components: an implementer creates a component handle from a response and
 * configuration, and renders into a target, reporting through a callback.
 */
package app.common;

import ads_mobile_sdk.AdConfiguration;
import ads_mobile_sdk.AdResponse;
import ads_mobile_sdk.RenderCallback;

import nullness.NullChecks;

public interface AdComponentListener {
    ComponentHandle createComponent(AdResponse response, AdConfiguration configuration, Object obj);


    /**
     * The default only rejects a null component and otherwise does nothing.
     */
    default void onAdComponent(AdComponent adComponent) {
        NullChecks.checkParameter(adComponent, "adComponent");
    }

    void renderComponent(AdResponse response, AdConfiguration configuration, RenderTarget target, RenderCallback callback);
}
