/*
 * Handles a location result for NewPageFragment. On success it passes the coordinates to
 * loadbciddata, stores the fix as an Address in the UserInfo singleton and shows a shortened
 * address in tv_address, leaving filters untouched. On failure a dialog's confirm button opens
 * system settings.
 */
package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.LocationCallback;
import com.fenratix.customer.view.DialogActionListener;
import com.baidu.location.BDLocation;

class NewPageLogoutLocationCallback implements LocationCallback {
    final NewPageFragment fragment;

    NewPageLogoutLocationCallback(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationFailed(BDLocation value) {
        DialogUtils.showDialog(this.fragment.mActivity, "提醒:", "定位失败，请设置打开网络定位", true, "是", "否", new OpenSettingsListener(this));
    }

    @Override
    public void onLocationSuccess(BDLocation value) {
        // This is called before the new Address is stored in UserInfo, and it gets the coordinates
        // directly as arguments.
        this.fragment.loadbciddata(value.getLatitude(), value.getLongitude(), true);
        Address address = new Address();
        Address.Gps gps = address.new Gps();
        // Null becomes "" so the split below cannot throw a NullPointerException.
        if (value.getAddrStr() == null) {
            value.setAddrStr("");
        }
        gps.setLatitude(value.getLatitude());
        gps.setLongitude(value.getLongitude());
        address.setGps(gps);
        address.setAddr(value.getAddrStr());
        address.setCity(value.getCity());
        address.setProvince(value.getProvince());
        address.setDist(value.getDistrict());
        UserInfo.getInstance().setLocationAddress(address);
        if (TextUtils.isEmpty(value.getDistrict())) {
            this.fragment.tv_address.setText(value.getAddrStr());
        } else if (value.getAddrStr().split(value.getDistrict()).length > 1) {
            this.fragment.tv_address.setText(value.getAddrStr().split(value.getDistrict())[1]);
        } else {
            this.fragment.tv_address.setText(value.getAddrStr());
        }
    }

    static class OpenSettingsListener implements DialogActionListener {
        final NewPageLogoutLocationCallback callback;

        OpenSettingsListener(NewPageLogoutLocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(Dialog dialog) {


            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);


            this.callback.fragment.mActivity.startActivity(intent);
        }
    }
}
