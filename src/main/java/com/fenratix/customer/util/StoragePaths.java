/*
 * Resolves the external storage root once, when the class loads.
 */
package com.fenratix.customer.util;

import android.os.Environment;

public class StoragePaths {
	// 外部存储根路径
	public static String externalDir;

	static {
		String storageState = Environment.getExternalStorageState();
		// Stays null when storage is not mounted, so callers must check it.
		if (storageState != null && storageState.equals("mounted")) {
			externalDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
	}
}
