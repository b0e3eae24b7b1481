/*
 * Serialises a z_2 request into a Gson JsonObject: a firstline object with uri and verb, a headers
 * array of name and value objects when any exist, and a base64 body when one exists.
 */
package app.common;

import D4.A_2;
import D4.t_2;
import D4.z_2;

import K3.m_2;
import K3.v_2;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import i4.d_2;

import java.util.Iterator;

public abstract class HttpRequestJson {

    public static final JsonObject toJson(z_2 request) {
        JsonObject json = new JsonObject();

        JsonObject requestLine = new JsonObject();
        requestLine.addProperty("uri", request.i().toString());
        requestLine.addProperty("verb", request.g());
        v_2 v1 = v_2.a;
        json.add("firstline", requestLine);

        t_2 httpHeaders = request.e();
        // Headers keep iteration order and repeated names stay separate entries; an empty header
        // set omits the headers key entirely.
        if (httpHeaders.size() > 0) {
            JsonArray headersArray = new JsonArray();
            Iterator<m_2> headerIterator = ((Iterable<m_2>) httpHeaders).iterator();
            while (headerIterator.hasNext()) {
                m_2 header = headerIterator.next();
                JsonObject headerJson = new JsonObject();
                // Each header's c() and d() must be Strings, or the casts throw
                // ClassCastException.
                headerJson.addProperty("name", (String) header.c());
                headerJson.addProperty("value", (String) header.d());
                headersArray.add(headerJson);
            }
            v_2 v2 = v_2.a;
            json.add("headers", headersArray);
        }

        A_2 requestBody = request.a();
        // The body is the toString text of the A_2, turned into bytes with charset d_2.b before
        // encoding, and is left out when null.
        if (requestBody != null) {
            String data = requestBody.toString();
            byte[] dataBytes = data.getBytes(d_2.b);
            // Base64.DEFAULT breaks the output into lines of 76 characters.
            json.addProperty("body", Base64.encodeToString(dataBytes, Base64.DEFAULT));
        }

        return json;
    }
}
