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
    public void onLocationFailed(BDLocation bDLocation) {
        DialogUtils.showDialog(this.fragment.mActivity, "提醒:", "定位失败，请设置打开网络定位", true, "是", "否", new OpenSettingsFromLocationListener(this));
    }

    @Override
    public void onLocationSuccess(BDLocation bDLocation) {
        this.fragment.loadbciddata(bDLocation.getLatitude(), bDLocation.getLongitude(), true);
        Address address = new Address();
        Address.Gps gps = address.new Gps();
        if (bDLocation.getAddrStr() == null) {
            bDLocation.setAddrStr("");
        }
        gps.setLatitude(bDLocation.getLatitude());
        gps.setLongitude(bDLocation.getLongitude());
        address.setGps(gps);
        address.setAddr(bDLocation.getAddrStr());
        address.setCity(bDLocation.getCity());
        address.setProvince(bDLocation.getProvince());
        address.setDist(bDLocation.getDistrict());
        UserInfo.getInstance().setLocationAddress(address);
        if (!TextUtils.isEmpty(bDLocation.getDistrict()) && bDLocation.getAddrStr().split(bDLocation.getDistrict()).length > 1) {
            this.fragment.tv_address.setText(bDLocation.getAddrStr()
                    .split(bDLocation.getDistrict())[1]);
        } else {
            this.fragment.tv_address.setText(bDLocation.getAddrStr());
        }
    }
}
