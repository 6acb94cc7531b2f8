/*
 * Receives one location outcome from LocationHelper; on failure the location may be null.
 */
package com.fenratix.customer.util;

import com.baidu.location.BDLocation;

/**
 * 百度定位封装，用于封装定位结果
 */
public interface LocationCallback {

    void onLocationSuccess(BDLocation location);

    void onLocationFailed(BDLocation location);

}
