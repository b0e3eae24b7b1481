package app.common;

import ads_mobile_sdk.a12;
import ads_mobile_sdk.ii1;
import ads_mobile_sdk.z02;

import com.google.gson.JsonObject;

import java.util.List;

//! Parses a JsonObject into an [a12](@ref ads_mobile_sdk.a12).
// * On failure the error message is recorded and null is returned.
public abstract class ImpressionConfigParser {
    public static a12 parseImpressionConfig(JsonObject json) {
        a12 result;
        try {
            // Value 0, negatives and anything above 2 all give UNDEFINED.
            int impressionValue = ii1.a(json, "impression_prerequisite", 0);
            // 1 maps to CLICK, 2 to NOTIFICATION_CLICK, anything else to UNDEFINED.
            z02 impression = impressionValue != 0 ? impressionValue != 1 ? impressionValue != 2 ? z02.UNDEFINED : z02.NOTIFICATION_CLICK : z02.CLICK : z02.UNDEFINED;
            int clickValue = ii1.a(json, "click_prerequisite", 0);
            // Same mapping as the impression value, e.g. 2 gives NOTIFICATION_CLICK.
            z02 click = clickValue != 0 ? clickValue != 1 ? clickValue != 2 ? z02.UNDEFINED : z02.NOTIFICATION_CLICK : z02.CLICK : z02.UNDEFINED;
            boolean notificationFlowEnabled = ii1.a(json, "notification_flow_enabled", false);
            result = new a12(impression, click, notificationFlowEnabled);
        } catch (Exception e) {
            List messages = ErrorCollector.from(e, "t", e).s;
            String message = e.getMessage();
            if (message == null) {
                // Exceptions without a message fall back to their class name, so null is never
                // added to the list.
                message = e.getClass().getName();
            }
            messages.add(message);
            result = null;
        }
        return result;
    }
}
