/*
 * Stand-in for the maker's qson library (not to be had): parsing and writing are handed to Jackson;
 * objects and arrays come back as qson JSONObject and JSONArray, in the order of the text.
 */
package tech.ixnolio.qson;

import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class JSON {

    private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new SimpleModule()
            .addAbstractTypeMapping(Map.class, JSONObject.class)
            .addAbstractTypeMapping(List.class, JSONArray.class));

    /**
     * @return a JSONObject, a JSONArray or a plain value
     * @throws IllegalArgumentException when the text is no JSON
     */
    public static Object parse(String text) {
        try {
            return MAPPER.readValue(text, Object.class);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONArray parseArray(String text) {
        return (JSONArray) parse(text);
    }

    public static String toJSONString(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }
}
