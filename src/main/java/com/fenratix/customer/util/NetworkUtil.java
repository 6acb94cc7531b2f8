/*
 * Reports whether the device has an available or connected network through the one instance held
 * by NetworkUtilHolder, set up with withContext. isNetworkAvailable stores the active network info
 * in a static field, and isNetworkConnected reads that field, so the connected check refreshes it
 * first.
 */
package com.fenratix.customer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    Context context = null;

    private static NetworkInfo networkInfo = null;

    NetworkUtil()
    {

    }

    public static NetworkUtil getInstance() {
        return NetworkUtilHolder.instance;
    }


    /**
     * Must be called before the checks: context is null until set, and isNetworkAvailable would
     * then throw NullPointerException. Returns this so calls can be chained.
     */
    public NetworkUtil withContext(Context context) {
        this.context = context;
        return this;
    }

    /*
     *
     * 获取网络是否可用（包括wifi网络，gprs网络）。 如果网络不可用的话，这里返回false，否则返回true
     */
    @SuppressLint("MissingPermission")
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        } else {
            networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
            return false;
        }
    }

    /*
     * 获取网络是否已经连接，已连接时返回true
     */
    public boolean isNetworkConnected() {
        // Relies on isNetworkAvailable having just set networkInfo; because && stops early,
        // networkInfo is non-null whenever it is read here.
        if (isNetworkAvailable() && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
