/*
 * Maps one JSON object onto a new bean by reflection. changeToObject walks the object's keys and
 * asks findSetter for a method named set plus the key with its first letter upper-cased. Each
 * value is then read with the JSONObject getter that matches that setter's parameter type.
 */
package com.app.gotit.utils;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Turns the server's JSON objects into the app's value objects.
 */
public class JsonUtils {

	/**
	 * Creates clazz with its no-arg constructor and, for each key of the JSON object text, calls
	 * the setter of that name (String, int, double or their boxes; numbers become
	 * text for a String setter). Unknown keys are ignored, and a JSON null leaves a primitive as it
	 * was. Returns null when the text cannot be read.
	 */
	public static <T> T changeToObject(String json, Class<T> clazz) {
		try {
			JSONObject object = new JSONObject(json);
			// Needs an accessible no-arg constructor; if there is none, the exception lands in the
			// catch below and null is returned.
			T result = clazz.getDeclaredConstructor().newInstance();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Method setter = findSetter(clazz, key);
				if (setter == null) {
					continue;
				}
				// Setters of any other type, such as long or boolean, get no call, so those
				// properties keep the values the constructor gave them.
				Class<?> type = setter.getParameterTypes()[0];
				// Checked first, since getString on a JSON null would hand the setter the text
				// "null".
				if (object.isNull(key)) {
					if (!type.isPrimitive()) {
						setter.invoke(result, (Object) null);
					}
				} else if (type == String.class) {
					setter.invoke(result, object.getString(key));
				} else if (type == int.class || type == Integer.class) {
					// getInt also accepts numeric strings and truncates doubles, so "7" and 7.9
					// both give 7.
					setter.invoke(result, object.getInt(key));
				} else if (type == double.class || type == Double.class) {
					setter.invoke(result, object.getDouble(key));
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The public one-argument set method for the property name, or null. */
	private static Method findSetter(Class<?> clazz, String name) {
		if (name.length() == 0) {
			return null;
		}
		// For the key "userName" this gives "setUserName"; only the first letter changes case.
		String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Method method : clazz.getMethods()) {
			// getMethods includes inherited public methods. With overloads, the first one-argument
			// match in the returned array wins, and that array has no fixed order.
			if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) {
				return method;
			}
		}
		return null;
	}
}
