package app.common;

import android.view.View;

import org.json.JSONObject;

//! Collects information about views as JSON.
public interface ViewInfoCollector {
    //! Writes information about the given view into the given JSONObject.
    void collect(View view,
            JSONObject json, ViewInfoSettings settings, boolean isCollectingInfo, boolean extraFlag);

    //! Returns a JSONObject containing information about the view.
    //
    //! `view`: The view to collect information from.
    JSONObject collectInfo(View view);
}
