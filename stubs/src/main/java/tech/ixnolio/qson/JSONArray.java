/*
 * Stand-in for the maker's qson library (not to be had): a JSON array.
 */
package tech.ixnolio.qson;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {

    public JSONObject getJSONObject(int index) {
        return (JSONObject) get(index);
    }

    public JSONArray fluentAdd(Object value) {
        add(value);
        return this;
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
