/*
 * Reads and writes single values in the private "share_data" preferences file of the application
 * context; writes go through EditorCompat.applyOrCommit.
 */
package com.fenratix.customer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenratix.customer.application.JmsApplication;

public class PrefsUtil {

	public static void remove(String key) {
		Context context = JmsApplication.getInstance();
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"share_data", Context.MODE_PRIVATE).edit();
		editor.remove(key);
		EditorCompat.applyOrCommit(editor);
	}

	/**
	 * String, Integer, Boolean, Float and Long values go to their typed setters. Any other value
	 * is stored as its toString text: put("n", 3.5) stores the string "3.5", because Double is not
	 * handled. The value must not be null, since the last branch calls toString on it.
	 */
	public static void put(String key, Object value) {
		Context context = JmsApplication.getInstance();
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"share_data", Context.MODE_PRIVATE).edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}
		EditorCompat.applyOrCommit(editor);
	}

	/**
	 * The default's runtime type picks the getter, so get("n", 0) reads an int and returns an
	 * Integer. If the stored value has another type, SharedPreferences throws ClassCastException.
	 * A null default, or one of an unhandled type, returns null without reading.
	 */
	public static Object get(String key, Object defaultObject) {
		Context context = JmsApplication.getInstance();

		SharedPreferences sp = context.getSharedPreferences(
				"share_data", Context.MODE_PRIVATE);
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		} else {
			return null;
		}
	}
}
