package app.common;

import com.google.gson.JsonObject;

//! Provides a new, empty JsonObject.
public final class GsonProvider implements Provider {
    @Override
    public final Object get() {
        // A new object per call, so one caller's edits never reach another.
        return new JsonObject();
    }
}
