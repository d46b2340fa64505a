package com.selbetra.crfsashortcuts.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the models: each reads itself from a JSONObject in update and writes itself in toJson.
 * toString gives the JSON text, which is what the storage saves.
 */
public abstract class JSON {

    public abstract void update(JSONObject json);

    public abstract JSONObject toJson();

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * The key's value, or current when the key is missing, null or not a string.
     */
    protected String load(JSONObject json, String key, String current) {
        if (json == null || json.isNull(key)) return current;
        try {
            return json.getString(key);
        } catch (JSONException e) {
            return current;
        }
    }

    /**
     * Builds each element of the array through the type's JSONObject constructor. Gives fallback
     * when the array is null or any element cannot be built.
     */
    public static <T extends JSON> List<T> loadObjectList(JSONArray array, List<T> fallback, Class<T> type) {
        if (array == null) return fallback;
        try {
            List<T> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); ++i) {
                list.add(type.getConstructor(JSONObject.class).newInstance(array.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }
}
