/*
 * Handles one value, resuming through the given PendingHandle.
 */
package app.common;

import ads_mobile_sdk.PendingHandle;

public interface ValueHandler {
    Object handle(Object value, PendingHandle continuation);
}
