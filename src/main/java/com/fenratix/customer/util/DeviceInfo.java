/*
 * Collects device and app facts into static constants computed once, in declaration order, when
 * the class first loads. It takes the application context from JmsApplication at that moment, so
 * the application instance must exist before any member is used. Screen size, app version and
 * telephony values are snapshots taken at load time and never refreshed.
 */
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
    /**
     * One shared object. Each getDisplayMetrics call overwrites it in place and returns it, so
     * every holder sees the latest values.
     */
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

    /**
     * Read at class load, so this width and the height below do not change after a rotation.
     */
    public static final int screenWidth = getDisplayMetrics().widthPixels;
    public static final int screenHeight = getDisplayMetrics().heightPixels;

    /**
     * Returns the empty string when the package cannot be found.
     */
    public static String getAppVersion() {
        String versionName = "";
        PackageManager packageManager = appContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            org.kymjs.kjframe.utils.KJLoger.debug(tag, "获取应用程序版本失败，原因：" + e.getMessage());
            return versionName;
        }
        versionName = packageInfo.versionName;
        return versionName;
    }

    public static final String appVersion = getAppVersion();

    /**
     * Selectors 0 to 3 choose line number, device ID, SIM serial and subscriber ID in that order.
     */
    public static final String phoneNumber = getPhoneState(0);
    public static final String deviceId = getPhoneState(1);
    public static final String simSerialNumber = getPhoneState(2);
    public static final String subscriberId = getPhoneState(3);

    /** 没有读取手机状态的权限（或系统不再提供）时为 null */
    private static String getPhoneState(int which) {
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Any selector other than 0, 1 or 2 falls through to the subscriber ID.
            return which == 0 ? telephonyManager.getLine1Number() : which == 1 ? telephonyManager.getDeviceId()
                    : which == 2 ? telephonyManager.getSimSerialNumber() : telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
