/*
 * Saves SharedPreferences edits with apply, which writes to disk asynchronously.
 */
package com.fenratix.customer.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EditorCompat {
	/**
	 * Looked up once when the class loads; stays null when the method does not exist.
	 */
	private static final Method applyMethod = lookupApplyMethod();

	private static Method lookupApplyMethod() {
		Method applyMethod = null;
		try {
			applyMethod = SharedPreferences.Editor.class.getMethod("apply");
		} catch (NoSuchMethodException unused) {
		}
		return applyMethod;
	}

	/**
	 * Falls back to the synchronous commit when apply is missing or its reflective call throws.
	 */
	public static void applyOrCommit(SharedPreferences.Editor editor) {
		try {
			if (applyMethod != null) {
				applyMethod.invoke(editor);
				return;
			}
		} catch (IllegalArgumentException | IllegalAccessException
				| InvocationTargetException unused) {
		}
		editor.commit();
	}
}
