// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.PoiInfo: one place (point of interest).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE { POINT }

    public String name;
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type;
}
