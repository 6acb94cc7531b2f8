/*
 * Converts sp and dp to pixels with display metrics read once when the class loads; adding 0.5f
 * rounds to nearest, so 3 dp at density 1.5 is 4.5 + 0.5, giving 5.
 */
package com.fenratix.customer.util;

import android.util.DisplayMetrics;

public class DensityUtil {

	private static DisplayMetrics displayMetrics;

	static {
		displayMetrics = DeviceInfo.getDisplayMetrics();
	}

	public static int spToPx(float spValue) {

		int result = (int) (spValue * displayMetrics.scaledDensity + 0.5f);
		return result;
	}

	public static int dpToPx(int dp) {

		int px = (int) (dp * displayMetrics.density + 0.5f);
		return px;
	}

}
