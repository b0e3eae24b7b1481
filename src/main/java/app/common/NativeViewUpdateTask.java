/*
 * Background task that pushes a native view hierarchy as JSON text to ad web views. doInBackground
 * returns null when the payload matches the store's last hierarchy; otherwise it records the
 * payload and returns its text. onPostExecute then sends that text to each registered session
 * whose id is in the target set, unless its bridge holds a later update time.
 */
package app.common;

import ads_mobile_sdk.AdSession;
import ads_mobile_sdk.AdSessionRegistry;
import ads_mobile_sdk.HierarchyTask;
import ads_mobile_sdk.JsonEquality;
import ads_mobile_sdk.ScriptBridge;
import ads_mobile_sdk.ViewHierarchyStore;
import ads_mobile_sdk.WebViewBridgeState;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class NativeViewUpdateTask extends HierarchyTask {

    public NativeViewUpdateTask(ViewHierarchyStore store, HashSet ids, JSONObject hierarchy, long time) {
        super(store, ids, hierarchy, time);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        if (JsonEquality.sameContent(payload, ((ViewHierarchyStore) source).lastHierarchy)) {
            return null;
        }
        ((ViewHierarchyStore) source).lastHierarchy = payload;
        return payload.toString();
    }

    @Override
    public final void onPostExecute(Object result) {
        onPostExecute((String) result);
    }

    @Override
    public final void onPostExecute(String hierarchyJson) {
        // A null or empty result, as from an unchanged hierarchy, sends nothing.
        if (!TextUtils.isEmpty(hierarchyJson)) {
            AdSessionRegistry registry = AdSessionRegistry.instance;
            if (registry != null) {
                for (Iterator iterator = Collections.unmodifiableCollection(registry.sessions).iterator(); iterator.hasNext();) {
                    AdSession session = (AdSession) iterator.next();
                    if (this.targetIds.contains(session.sessionId)) {
                        WebViewBridgeState bridge = session.bridgeState;
                        // An equal time still sends, and bridge state is set to 2 before the
                        // script call.
                        if (timestamp >= bridge.lastUpdateTime) {
                            bridge.state = 2;
                            ScriptBridge.INSTANCE.callFunction((WebView) bridge.webViewRef.get(), "setNativeViewHierarchy", hierarchyJson, bridge.bridgeId);
                        }
                    }
                }
            }
        }
        // The superclass step runs whether or not anything was sent.
        super.onPostExecute(hierarchyJson);
    }
}
