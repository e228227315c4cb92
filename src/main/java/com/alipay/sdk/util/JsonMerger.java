/*
 * Shallow-merges two JSON objects into a new one. It copies the first and then the second, so keys
 * in the second win, and it skips null inputs: {"a":1,"b":2} and {"b":3} give {"a":1,"b":3}.
 */
package com.alipay.sdk.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMerger {
    public static JSONObject merge(JSONObject first, JSONObject second) {
        JSONObject out = new JSONObject();
        try {
            JSONObject[] sources = {first, second};
                for (int i = 0; i < 2; i++) {
                    JSONObject source = sources[i];
                    if (source != null) {
                        Iterator<String> iterator = source.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // Values are placed as they are, so nested objects are shared with the
                            // source, not deep-copied.
                            out.put(key, source.get(key));
                        }
                    }
                }
        } catch (JSONException e) {
        }
        return out;
    }
}
