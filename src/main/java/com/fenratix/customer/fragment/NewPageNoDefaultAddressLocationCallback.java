/*
 * Handles a location result for NewPageFragment unless the fragment is already loading. On success
 * it stores the fix as an Address in UserInfo and shows a shortened address in tv_address. It then
 * reloads shops with the current filters through initdata and calls loadEdm with the same
 * coordinates. On failure a dialog's confirm button opens system settings.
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

class NewPageNoDefaultAddressLocationCallback implements LocationCallback {
    final NewPageFragment fragment;

    NewPageNoDefaultAddressLocationCallback(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationFailed(BDLocation value) {
        DialogUtils.showDialog(this.fragment.mActivity, "提醒:", "定位失败，请设置打开网络定位", true, "是", "否", new OpenSettingsListener(this));
    }

    @Override
    public void onLocationSuccess(BDLocation value) {
        // While isloading is true the fix is dropped entirely: no Address is stored, the label is
        // kept and nothing is reloaded.
        if (!this.fragment.isloading) {
            Address address = new Address();
            Address.Gps gps = address.new Gps();
            // Null becomes "" so the split below cannot throw.
            if (value.getAddrStr() == null) {
                value.setAddrStr("");
            }
            gps.setLatitude(value.getLatitude());
            gps.setLongitude(value.getLongitude());
            address.setAddr(value.getAddrStr());
            address.setGps(gps);
            address.setCity(value.getCity());
            address.setProvince(value.getProvince());
            address.setDist(value.getDistrict());
            if (TextUtils.isEmpty(value.getDistrict())) {
                this.fragment.tv_address.setText(value.getAddrStr());
            } else if (value.getAddrStr().split(value.getDistrict()).length > 1) {
                this.fragment.tv_address.setText(value.getAddrStr().split(value.getDistrict())[1]);
            } else {
                this.fragment.tv_address.setText(value.getAddrStr());
            }
            UserInfo.getInstance().setLocationAddress(address);
            // The existing shopCategory1 and shortid are passed on unchanged, so the current
            // filters carry over to the new location.
            this.fragment.initdata(this.fragment.shopCategory1, this.fragment.shortid, value.getLatitude(), value.getLongitude(), true, null);

            this.fragment.loadEdm(value.getLatitude(), value.getLongitude());

        }


    }

    static class OpenSettingsListener implements DialogActionListener {
        final NewPageNoDefaultAddressLocationCallback parent;

        OpenSettingsListener(NewPageNoDefaultAddressLocationCallback parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(Dialog dialog) {
            // The literal equals Settings.ACTION_SETTINGS.
            this.parent.fragment.mActivity.startActivity(new Intent("android.settings.SETTINGS"));
        }
    }
}
