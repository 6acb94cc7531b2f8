/*
 * Applies a location fix to PageFragment only while the fragment's isloading flag is false;
 * otherwise the fix is dropped and nothing changes. An accepted fix is copied into an Address with
 * its Gps, saved in the UserInfo singleton, shown shortened in tv_address and passed on to
 * loadbciddata. A failed fix shows a dialog whose listener, a static nested class holding this
 * callback, opens system settings.
 */
package com.fenratix.customer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.Address.Gps;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.LocationCallback;
import com.fenratix.customer.view.OnDialogClickListener;
import com.baidu.location.BDLocation;

class NoDefaultAddressLocationCallback implements LocationCallback {
    final PageFragment fragment;

    NoDefaultAddressLocationCallback(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationSuccess(BDLocation location) {
        // With isloading true the whole fix is ignored, including the stored address and the text
        // view.
        if (!this.fragment.isloading) {
            Address address = new Address();
            Gps gps = address.new Gps();
            if (location.getAddrStr() == null) {
                location.setAddrStr("");
            }
            gps.setLatitude(location.getLatitude());
            gps.setLongitude(location.getLongitude());
            address.setAddr(location.getAddrStr());
            address.setGps(gps);
            address.setCity(location.getCity());
            address.setProvince(location.getProvince());
            address.setDist(location.getDistrict());
            // Show only the part of the address after the district name
            if (!TextUtils.isEmpty(location.getDistrict()) && location.getAddrStr()
                    .split(location.getDistrict()).length > 1) {
                // Index 1 is the text between the first and second match of the district, which
                // split reads as a regex; "P D Rd 1" with district "D" shows " Rd 1".
                this.fragment.tv_address.setText(location.getAddrStr()
                        .split(location.getDistrict())[1]);
            } else {
                this.fragment.tv_address.setText(location.getAddrStr());
            }
            UserInfo.getInstance().setLocationAddress(address);
            this.fragment.loadbciddata(location.getLatitude(), location.getLongitude(), true);
        }
    }

    @Override
    public void onLocationFailed(BDLocation location) {
        DialogUtils.showDialog(this.fragment.mActivity, "提醒:", "定位失败，请设置打开网络定位", true,
                "是", "否", new OpenSettingsListener(this));
    }

    static class OpenSettingsListener implements OnDialogClickListener {
        /**
         * The listener reaches the fragment through this reference, since as a static class it has
         * no implicit outer instance.
         */
        final NoDefaultAddressLocationCallback outer;

        OpenSettingsListener(NoDefaultAddressLocationCallback callback) {
            this.outer = callback;
        }

        @Override
        public void onClick(Dialog dialog) {
            // The literal action string is the value of Settings.ACTION_SETTINGS.
            this.outer.fragment.mActivity.startActivity(new Intent("android.settings.SETTINGS"));
        }
    }
}
