package com.fenratix.customer.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fenratix.customer.application.JmsApplication;

public final class DeviceInfo {
    private static final String tag = DeviceInfo.class.getSimpleName();
    private static final DisplayMetrics displayMetrics = new DisplayMetrics();

    private static final Context appContext = JmsApplication.getInstance();
    public static final String model = android.os.Build.MODEL;
    public static final String buildDisplay = android.os.Build.DISPLAY;
    public static final String systemVersion = android.os.Build.VERSION.RELEASE;

    public static DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static final int screenWidth = getDisplayMetrics().widthPixels;
    public static final int screenHeight = getDisplayMetrics().heightPixels;

    public static String getAppVersion() {
        String versionName = "";
        PackageManager packageManager = appContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            org.kymjs.kjframe.b.d.debug(tag, "获取应用程序版本失败，原因：" + e.getMessage());
            return versionName;
        }
        versionName = packageInfo.versionName;
        return versionName;
    }

    public static final String appVersion = getAppVersion();

    public static final String phoneNumber = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
    public static final String deviceId = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    public static final String simSerialNumber = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
    public static final String subscriberId = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
}
