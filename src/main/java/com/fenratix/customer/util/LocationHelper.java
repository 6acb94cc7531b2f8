/*
 * Wraps one shared Baidu LocationClient, created when the class loads, for one-off or repeated
 * location requests. Each requestLocation registers a new listener, applies fresh options and
 * starts the client. For a non-null result the listener routes it to success or failure on the
 * given callback and then stops the client.
 */
package com.fenratix.customer.util;

import android.content.Context;
import android.location.LocationManager;

import com.fenratix.customer.application.JmsApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

/**
 * 百度定位工具类
 */
public class LocationHelper {
    /**
     * Shared by every request, so listeners registered without once stay attached and receive
     * later results as well.
     */
    public static LocationClient locationClient = null;

    static {
        locationClient = new LocationClient(JmsApplication.getInstance());
    }

    public static void requestLocation(final LocationCallback callback, final boolean once) {
        BDLocationListener myListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && callback != null) {
                    int returnCode = location.getLocType();
                    // Criteria exceptions, network exceptions and type 167 count as failures;
                    // every other type, unlisted ones included, is reported as success.
                    if (BDLocation.TypeCriteriaException == returnCode) {
                        callback.onLocationFailed(location);
                    } else if (BDLocation.TypeNetWorkException == returnCode) {
                        callback.onLocationFailed(location);
                    } else if (167 == returnCode) {
                        callback.onLocationFailed(location);
                    } else {
                        callback.onLocationSuccess(location);
                    }
                    // With once set the listener is removed; after any non-null result the client
                    // is stopped either way.
                    if (once) {
                        locationClient.unRegisterLocationListener(this);
                    }
                    locationClient.stop();
                } else if (callback != null) {
                    callback.onLocationFailed(location);
                }
            }
        };
        locationClient.registerLocationListener(myListener); //注册监听函数
        LocationClientOption option = createOption();
        locationClient.setLocOption(option);
        locationClient.start();
    }

    public static boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) (JmsApplication.getInstance().getSystemService(Context.LOCATION_SERVICE));
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static LocationClientOption createOption() {
        LocationClientOption option = new LocationClientOption();
        // With GPS on the mode is high accuracy; otherwise a connected network gives battery
        // saving; with neither, the option keeps its default mode.
        if (isGpsEnabled()) {
            //如果GPS打开了, 才使用高精度
            option.setLocationMode(LocationMode.Hight_Accuracy); //设置定位模式
        } else if (NetworkUtil.getInstance().withContext(JmsApplication.getInstance()).isNetworkConnected()) {
            option.setLocationMode(LocationMode.Battery_Saving);
        }
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setIsNeedLocationDescribe(true);//返回的定位结果包含地址描述
        option.setIsNeedLocationPoiList(true);//返回的定位结果包括Poi信息
        option.setAddrType("all");//返回的定位结果包含地址信息
        if (isGpsEnabled()) {
            option.setOpenGps(true); //打开GPS
        }
        option.setCoorType("gcj02"); //设置坐标类型
        // 1000 ms between requests while the client runs.
        option.setScanSpan(1000); //设置发起定位请求的间隔时间
        // 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
        option.setTimeOut(60 * 60 * 1000);
        return option;
    }

}
