/*
 * Decides whether two values or JSON strings are equivalent by serializing them with one shared
 * Gson and comparing the text. Object and list inputs become JSON strings and all funnel into the
 * string comparison, which first tries a direct match and then a parse-and-reserialize match. The
 * private overloads compare parsed trees structurally, dispatching on element kind and recursing
 * through object members.
 */
package com.jaltavia.library.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jaltavia.library.model.GameBean;

import java.util.List;
import java.util.Set;

public class JsonUtil {
    private static final Gson gson = new Gson();
    private static final JsonParser parser = new JsonParser();

    /**
     * A null first argument matches only a null second one; otherwise both sides are serialized
     * and compared as strings.
     */
    public static boolean same(Object x, Object y) {
        if (x == null) {
            return y == null;
        }

        String xJson = gson.toJson(x);
        String yJson = gson.toJson(y);

        return same(xJson, yJson);
    }

    /**
     * Chosen at compile time for two GameBean lists, so each list is serialized whole before the
     * string comparison.
     */
    public static boolean same(List<GameBean> xList, List<GameBean> yList) {
        String xListJson = gson.toJson(xList);
        String yListJson = gson.toJson(yList);
        return same(xListJson, yListJson);
    }

    public static boolean same(String xJson, String yJson) {

        if (xJson == null) {
            return yJson == null;
        }

        try {
            if (xJson.equals(yJson)) {
                return true;
            }

            JsonElement xElement = parser.parse(xJson);
            JsonElement yElement = parser.parse(yJson);

            // Reserializing the parsed trees drops formatting, so "{ "a": 1 }" and "{"a":1}" both
            // become {"a":1} and match.
            xJson = gson.toJson(xElement);
            yJson = gson.toJson(yElement);
            if (xJson.equals(yJson)) {
                return true;
            }

        } catch (Exception exception) {
            LogUtils.d("比較兩個json是否相同", "Exception ->: " + exception.getMessage());
        }
        // Also the result for a null second string or input the parser rejects, since parsing
        // throws and the exception is caught above.
        return false;
    }

    private static boolean same(JsonElement xElement, JsonElement yElement) {
        if (xElement.isJsonObject() && yElement.isJsonObject()) {
            return same(xElement.getAsJsonObject(), yElement.getAsJsonObject());
        }

        if (xElement.isJsonArray() && yElement.isJsonArray()) {
            return same(xElement.getAsJsonArray(), yElement.getAsJsonArray());
        }

        if (xElement.isJsonPrimitive() && yElement.isJsonPrimitive()) {
            return same(xElement.getAsJsonPrimitive(), yElement.getAsJsonPrimitive());
        }

        if (xElement.isJsonNull() && yElement.isJsonNull()) {
            return same(xElement.getAsJsonNull(), yElement.getAsJsonNull());
        }

        return false;
    }

    private static boolean same(JsonObject xObject, JsonObject yObject) {
        // first, just verify the key sets
        Set<String> xKeys = xObject.keySet();
        Set<String> yKeys = yObject.keySet();
        // Set equality ignores key order; any missing or extra key ends the comparison.
        if (!xKeys.equals(yKeys)) {
            return false;
        }

        // now we verify each value
        for (String key : xKeys) {
            JsonElement xValue = xObject.get(key);
            JsonElement yValue = yObject.get(key);
            if (!same(xValue, yValue)) {
                return false;
            }
        }

        return true;
    }


}
