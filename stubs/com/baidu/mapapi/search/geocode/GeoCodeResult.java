// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.GeoCodeResult: the point of an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    String address;
    LatLng location;

    /** The address that was looked up. */
    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
