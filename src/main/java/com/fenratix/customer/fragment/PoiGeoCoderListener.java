/*
 * Finishes choosing a picked point of interest as the current address once the reverse geocode for
 * its coordinates returns. Either outcome dismisses the loading dialog, clears the fragment's
 * shoplist and the CategoryPopup categories, and saves an Address built from the held LatLng and
 * the POI name into the UserInfo singleton; only the region fields depend on whether the lookup
 * succeeded. The GeoCoder passed in is destroyed at the end, so each listener serves a single
 * lookup.
 */
package com.fenratix.customer.fragment;

import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.Address.Gps;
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

class PoiGeoCoderListener implements OnGetGeoCoderResultListener {
    final PageFragment fragment;

    /**
     * Coordinates stored as the address Gps; the geocode result's own location is not used.
     */
    final LatLng latLng;

    final PoiInfo mPoiInfo;

    final GeoCoder mSearch;

    PoiGeoCoderListener(PageFragment fragment, LatLng latLng, PoiInfo poiInfo, GeoCoder geoCoder) {
        this.fragment = fragment;
        this.latLng = latLng;
        this.mPoiInfo = poiInfo;
        this.mSearch = geoCoder;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Dismissed before the result is checked, so the loading indicator closes on failure too.
        DialogUtils.dismissLoading();
        // A null result also falls to the else branch.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            Address address = new Address();
            Gps gps = address.new Gps();
            this.fragment.shoplist = null;
            CategoryPopup.clearCategories();
            gps.setLatitude(this.latLng.latitude);
            gps.setLongitude(this.latLng.longitude);
            // The POI name, not a geocoded street address, becomes the address text.
            address.setAddr(this.mPoiInfo.name);
            address.setGps(gps);
            address.setCity(result.getAddressDetail().city);
            address.setProvince(result.getAddressDetail().province);
            address.setDist(result.getAddressDetail().district);
            UserInfo.getInstance().setLocationAddress(address);
            this.mSearch.destroy();
        } else {
            // Without a reverse geocode result the region fields stay as placeholders
            Address address = new Address();
            Gps gps = address.new Gps();
            this.fragment.shoplist = null;
            CategoryPopup.clearCategories();
            gps.setLatitude(this.latLng.latitude);
            gps.setLongitude(this.latLng.longitude);
            address.setAddr(this.mPoiInfo.name);
            address.setGps(gps);
            address.setCity("--");
            address.setProvince("--");
            address.setDist("--");
            UserInfo.getInstance().setLocationAddress(address);
            this.mSearch.destroy();
        }
    }
}
