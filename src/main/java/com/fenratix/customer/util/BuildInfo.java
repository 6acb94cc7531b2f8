/*
 * Static accessors for the device model, brand and Android release string from android.os.Build.
 */
package com.fenratix.customer.util;

import android.os.Build;

public class BuildInfo {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }
}
