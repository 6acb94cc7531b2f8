package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CategoryPopup;
import com.fenratix.customer.util.DialogUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class NewPageFragmentClosure16 implements OnGetGeoCoderResultListener {
    final NewPageFragment fragment;
    final LatLng latLng;
    final PoiInfo poiInfo;
    final GeoCoder search;

    NewPageFragmentClosure16(NewPageFragment fragment, LatLng latLng, PoiInfo poiInfo, GeoCoder search) {
        this.fragment = fragment;
        this.latLng = latLng;
        this.poiInfo = poiInfo;
        this.search = search;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
            ;
        }

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        DialogUtils.dismissLoading();
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            Address address = new Address();
            Address.Gps gps = address.new Gps();
            fragment.shoplist = null;
            CategoryPopup.clearCategories();
            gps.setLatitude(this.latLng.latitude);
            gps.setLongitude(this.latLng.longitude);
            address.setAddr(this.poiInfo.name);
            address.setGps(gps);
            address.setCity(result.getAddressDetail().city);
            address.setProvince(result.getAddressDetail().province);
            address.setDist(result.getAddressDetail().district);
            UserInfo.getInstance().setLocationAddress(address);
            this.search.destroy();
        } else {
            Address address = new Address();
            Address.Gps gps = address.new Gps();
            fragment.shoplist = null;
            CategoryPopup.clearCategories();
            gps.setLatitude(this.latLng.latitude);
            gps.setLongitude(this.latLng.longitude);
            address.setAddr(this.poiInfo.name);
            address.setGps(gps);
            address.setCity("--");
            address.setProvince("--");
            address.setDist("--");
            UserInfo.getInstance().setLocationAddress(address);
            this.search.destroy();
        }

    }
}
