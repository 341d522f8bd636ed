/*
 * Stand-in for the maker's qson library (not to be had): a JSON object, kept in insertion order.
 */
package tech.ixnolio.qson;

import java.util.LinkedHashMap;

public class JSONObject extends LinkedHashMap<String, Object> {

    public JSONObject fluentPut(String key, Object value) {
        put(key, value);
        return this;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public JSONArray getJSONArray(String key) {
        return (JSONArray) get(key);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
