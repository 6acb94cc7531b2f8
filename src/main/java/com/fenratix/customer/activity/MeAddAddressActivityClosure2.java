package com.fenratix.customer.activity;

import android.text.TextUtils;
import android.view.View;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.util.AppHelper;
import com.fenratix.customer.model.Address;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;

class MeAddAddressActivityClosure2 implements View.OnClickListener {
    final MeAddAddressActivity activity;

    MeAddAddressActivityClosure2(MeAddAddressActivity meAddAddressActivity) {
        this.activity = meAddAddressActivity;
    }

    public void onClick(View v) {
        String name = this.activity.et_consignee.getText().toString();
        String mobile = this.activity.et_consignee_mobile.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("请输入手机号");
        } else if (TextUtils.isEmpty(this.activity.tv_pcd.getText().toString())) {
            ToastUtil.showToast("请输入地址");
        } else if (TextUtils.isEmpty(this.activity.tvkeyWord.getText().toString())) {
            ToastUtil.showToast("请输入门牌号");
        } else if (TextUtils.isEmpty(this.activity.tvkeyWord.getText().toString()) || this.activity.latitude != 0.0d || TextUtils.isEmpty(this.activity.city)) {
            if (this.activity.address == null) {
                this.activity.address = new Address();
            }
            this.activity.address.setName(name);
            this.activity.address.setMobile(mobile);
            this.activity.address.setCity(this.activity.city);
            this.activity.address.setProvince(this.activity.province);
            this.activity.address.setDist(this.activity.district);
            this.activity.address.setAddr(this.activity.tvkeyWord.getText().toString() + "--");
            Address.Gps gps = this.activity.address.new Gps();
            if (this.activity.islocation) {
                gps.setLatitude(this.activity.latitude);
                gps.setLongitude(this.activity.longitude);
            } else {
                LatLng latLng = AppHelper.offsetCoordinate(this.activity.latitude, this.activity.longitude);
                gps.setLatitude(latLng.latitude);
                gps.setLongitude(latLng.longitude);
            }
            this.activity.address.setGps(gps);
            if (TextUtils.isEmpty(this.activity.address.getAddressid())) {
                this.activity.address.setType(1);
                this.activity.addAddress(this.activity.address);
                return;
            }
            this.activity.editAddress(this.activity.address);
        } else {
            // No coordinates picked yet: resolve the typed address first
            GeoCoder mGeoCoder = GeoCoder.newInstance();
            mGeoCoder.setOnGetGeoCodeResultListener(this.activity.geolistener);
            mGeoCoder.geocode(new GeoCodeOption().address(this.activity.tvkeyWord.getText().toString()).city(this.activity.city));
        }
    }
}
