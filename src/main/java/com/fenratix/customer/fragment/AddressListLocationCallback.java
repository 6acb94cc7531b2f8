/*
 * Receives the location lookup result for the home page. On failure it offers a dialog whose
 * confirm button opens system settings. On success it reloads home data for the coordinates,
 * stores the located place as UserInfo's location address, and shows a shortened address.
 */
package com.fenratix.customer.fragment;

import android.text.TextUtils;

import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.LocationCallback;
import com.baidu.location.BDLocation;

class AddressListLocationCallback implements LocationCallback {
    final PageFragment fragment;

    AddressListLocationCallback(PageFragment pageFragment) {
        this.fragment = pageFragment;
    }

    @Override
    public void onLocationFailed(BDLocation location) {
        DialogUtils.showDialog(this.fragment.mActivity, "提醒:", "定位失败，请设置打开网络定位", true, "是", "否", new OpenSettingsFromLocationListener(this));
    }

    @Override
    public void onLocationSuccess(BDLocation location) {
        // Home data is requested before the address fields are filled; the true flag is passed
        // straight through to loadbciddata.
        this.fragment.loadbciddata(location.getLatitude(), location.getLongitude(), true);
        Address address = new Address();
        Address.Gps gps = address.new Gps();
        // A null address string becomes empty, so the split and setText below always get text.
        if (location.getAddrStr() == null) {
            location.setAddrStr("");
        }
        gps.setLatitude(location.getLatitude());
        gps.setLongitude(location.getLongitude());
        address.setGps(gps);
        address.setAddr(location.getAddrStr());
        address.setCity(location.getCity());
        address.setProvince(location.getProvince());
        address.setDist(location.getDistrict());
        UserInfo.getInstance().setLocationAddress(address);
        // Shows the part after the district, e.g. "City Dist Road 1" with district "Dist" shows "
        // Road 1"; with no district or nothing after it, the full address is shown.
        if (!TextUtils.isEmpty(location.getDistrict()) && location.getAddrStr().split(location.getDistrict()).length > 1) {
            this.fragment.tv_address.setText(location.getAddrStr()
                    .split(location.getDistrict())[1]);
        } else {
            this.fragment.tv_address.setText(location.getAddrStr());
        }
    }
}
