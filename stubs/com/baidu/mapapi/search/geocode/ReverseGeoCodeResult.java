// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: the address at a point
// and the places around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    /**
     * Fewer fields than the real AddressComponent, which also carries the street and street
     * number.
     */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    String address;
    AddressComponent addressDetail;
    List<PoiInfo> poiList;

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
