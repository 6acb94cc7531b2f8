/*
 * Reports whether external storage is mounted.
 */
package com.fenratix.customer.util;

import android.os.Environment;

public class StorageUtil {
	// 判断外部储存卡
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
