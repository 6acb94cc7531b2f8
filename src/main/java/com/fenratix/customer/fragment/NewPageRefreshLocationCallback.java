/*
 * Refreshes the home page from a new location fix and discards the user's current filters. It
 * builds and stores the located Address in the same way as the guest callback, and shows the same
 * settings dialog on failure. It then clears the category, resets lastshop and sets the sort and
 * category labels back to defaults. Finally it reloads shops for the new coordinates; unlike the
 * guest callback, it does not load Edm content.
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

class NewPageRefreshLocationCallback implements LocationCallback {
    final NewPageFragment fragment;

    NewPageRefreshLocationCallback(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationFailed(BDLocation location) {
        DialogUtils.showDialog(fragment.mActivity, "提醒:", "定位失败，请设置打开网络定位", true, "是", "否", new DialogActionListener() {
            @Override
            public void onClick(Dialog dialog) {
                fragment.mActivity.startActivity(new Intent("android.settings.SETTINGS"));
            }
        });
    }

    @Override
    public void onLocationSuccess(BDLocation location) {
        Address address = new Address();
        
        Address.Gps gps = address.new Gps();
        // The address is split and shown below, so a null becomes an empty string first.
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
        // The district is used as a regex, and the text after it is shown. For example, "Guangdong
        // Shenzhen Nanshan Road 1" with district "Nanshan" shows " Road 1". Otherwise the whole
        // address is shown.
        if (!TextUtils.isEmpty(location.getDistrict()) && location.getAddrStr().split(location.getDistrict()).length > 1) {
            fragment.tv_address.setText(location.getAddrStr().split(location.getDistrict())[1]);
        } else {
            fragment.tv_address.setText(location.getAddrStr());
        }

        UserInfo.getInstance().setLocationAddress(address);
        // Clearing the category makes the reload unfiltered, so NewPageHomeDataCallback rebuilds
        // the category bar and may show the empty-state panel.
        fragment.shopCategory1 = null;
        fragment.lastshop = 1;
        // homeShopAdapter must already exist from an earlier successful load, since it is
        // dereferenced here. Its labels are the ones copied into the next adapter, so resetting
        // them here makes the reloaded list show the defaults.
        fragment.homeShopAdapter.sortLabel = "排序";
        fragment.homeShopAdapter.categoryLabel = "分类";
        // The header text views are reset to match the adapter's labels.
        fragment.newhome_tv_shoppaixug.setText("排序");
        fragment.nuehome_tv_shopfenleig.setText("分类");
        fragment.initdata(fragment.shopCategory1, fragment.shortid, location.getLatitude(), location.getLongitude(), true, null);
    }
}
