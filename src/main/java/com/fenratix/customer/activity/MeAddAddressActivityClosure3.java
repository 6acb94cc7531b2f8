package com.fenratix.customer.activity;

import android.content.Intent;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class MeAddAddressActivityClosure3 implements OnGetGeoCoderResultListener {
    final MeAddAddressActivity activity;

    MeAddAddressActivityClosure3(MeAddAddressActivity meAddAddressActivity) {
        this.activity = meAddAddressActivity;
    }

    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Intent elocation = new Intent(this.activity, MeSelectMapActivity.class);
            elocation.putExtra("city", this.activity.city);
            elocation.putExtra("dist", this.activity.district);
            elocation.putExtra("province", this.activity.province);
            this.activity.startActivityForResult(elocation, 1000);
        } else if (result.getAddress().contains(this.activity.district)) {
            Intent intent = new Intent(this.activity, MeSelectMapActivity.class);
            intent.putExtra("city", this.activity.city);
            intent.putExtra("dist", this.activity.district);
            intent.putExtra("province", this.activity.province);
            this.activity.startActivityForResult(intent, 1000);
        } else {
            Intent intent2 = new Intent(this.activity, MeSelectMapActivity.class);
            intent2.putExtra("city", this.activity.city);
            intent2.putExtra("dist", this.activity.district);
            intent2.putExtra("province", this.activity.province);
            intent2.putExtra("addr", result.getAddress());
            intent2.putExtra("lat", result.getLocation().latitude);
            intent2.putExtra("lon", result.getLocation().longitude);
            this.activity.startActivityForResult(intent2, 1000);
        }
    }

    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
        }
    }
}
