// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.GeoCoder. It answers from the stand-in's own
// list of places (search.core.Places): geocode matches the address on a place's name or address, reverse geocode
// takes the places nearest the point; RESULT_NOT_FOUND when nothing matches. Results reach the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        result.address = option.address;
        List<Places.Place> found = Places.search(option.address, option.city);
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = found.get(0).location;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null)
                    listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<Places.Place> near = Places.near(option.location);
        if (near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            Places.Place nearest = near.get(0);
            result.address = nearest.fullAddress();
            // Only province, city and district are filled in here. The SDK's AddressComponent also
            // carries fields such as street and street number, which this stub's class does not
            // have, so a caller never gets them.
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.province = nearest.province;
            result.addressDetail.city = nearest.city;
            result.addressDetail.district = nearest.district;
            result.poiList = new ArrayList<PoiInfo>();
            for (Places.Place p : near)
                result.poiList.add(p.toPoiInfo());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null)
                    listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
