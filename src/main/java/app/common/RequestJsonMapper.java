/*
 * Serialises an HttpRequestSpec into a Gson object with a firstline object holding uri and verb,
 * an optional headers array of name/value objects, and an optional Base64 body.
 */
package app.common;

import ads_mobile_sdk.HttpRequestSpec;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

import results.NoResult;

public abstract class RequestJsonMapper {
    public static final JsonObject toJson(HttpRequestSpec request) {
        JsonObject json = new JsonObject();
        JsonObject firstLine = new JsonObject();
        firstLine.addProperty("uri", request.uri.toString());
        firstLine.addProperty("verb", request.verb);
        NoResult unit = NoResult.INSTANCE;
        json.add("firstline", firstLine);
        Map map = request.headers;
        // Headers are written only when the map is non-null and non-empty, so an empty map and a
        // missing one both leave the key out.
        if (map != null && !map.isEmpty()) {
            JsonArray headers = new JsonArray();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                JsonObject header = new JsonObject();
                header.addProperty("name", key);
                header.addProperty("value", value);
                headers.add(header);
            }
            NoResult unit2 = NoResult.INSTANCE;
            json.add("headers", headers);
        }
        byte[] body = request.body;
        if (body != null) {
            // Default Base64 flags break long output into lines, unlike the URL-safe single-line
            // flags used in Base64Util.
            json.addProperty("body", Base64.encodeToString(body, Base64.DEFAULT));
        }
        return json;
    }
}
