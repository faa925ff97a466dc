package com.peltatra.framework.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigParser {
	// Turns a JSON object into a map of its keys to their values as strings. null, empty or
	// malformed input gives an empty map, never null.
	public static Map<String, String> parse(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString gives numbers and booleans as text. If anything throws, the keys read
				// so far remain in the map.
				map.put(key, object.getString(key));
			}
		} catch (Exception e) {
		}
		return map;
	}
}
