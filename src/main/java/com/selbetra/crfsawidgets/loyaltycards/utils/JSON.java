package com.selbetra.crfsawidgets.loyaltycards.utils;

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
	
	public abstract void update(JSONObject jsonObject);
	
	public abstract JSONObject toJson();
	
	@Override
	public String toString() {
		return toJson().toString();
	}
	
	private interface Getter<T> {
		T get(JSONObject jsonObject, String key) throws JSONException;
	}
	
	/**
	 * The key's value, or current when the key is missing, null or of another type.
	 */
	private static <T> T load(JSONObject jsonObject, String key, T current, Getter<T> getter) {
		if (jsonObject == null || jsonObject.isNull(key)) { return current; }
		try {
			return getter.get(jsonObject, key);
		} catch (JSONException e) {
			return current;
		}
	}
	
	protected String load(JSONObject jsonObject, String key, String current) {
		return load(jsonObject, key, current, JSONObject::getString);
	}
	
	protected int load(JSONObject jsonObject, String key, int current) {
		return load(jsonObject, key, current, JSONObject::getInt);
	}
	
	protected boolean load(JSONObject jsonObject, String key, boolean current) {
		return load(jsonObject, key, current, JSONObject::getBoolean);
	}
	
	/**
	 * Builds each element of the array through the type's JSONObject constructor. Gives fallback
	 * when the array is null or any element cannot be built.
	 */
	public static <T extends JSON> List<T> loadObjectList(JSONArray jsonArray, List<T> fallback, Class<T> type) {
		if (jsonArray == null) { return fallback; }
		try {
			List<T> result = new ArrayList<>(jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++) {
				result.add(type.getConstructor(JSONObject.class).newInstance(jsonArray.getJSONObject(i)));
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return fallback;
		}
	}
	
	public static JSONArray toJsonObjectArray(List<? extends JSON> list) {
		JSONArray result = new JSONArray();
		for (JSON item : list) {
			result.put(item.toJson());
		}
		return result;
	}
}
