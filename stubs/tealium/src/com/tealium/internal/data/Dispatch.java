// Stand-in for the Tealium library's Dispatch (not served by any registry): one tracked event's
// key/value data, with the members BulkDispatch and the app's tracker use.
package com.tealium.internal.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Dispatch {
    private final Map<String, Object> data = new LinkedHashMap<>();

    public Dispatch put(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
        }
        return json;
    }
}
