package com.fenratix.customer.activity;

import android.view.View;

class MeAddAddressActivityClosure6 implements View.OnClickListener {
    final MeAddAddressActivity activity;

    MeAddAddressActivityClosure6(MeAddAddressActivity meAddAddressActivity) {
        this.activity = meAddAddressActivity;
    }

    public void onClick(View v) {
        // Clear the typed street when the selected region changes
        if (!(this.activity.provinceCityDistrict.mCurrentDistrictName.equals(this.activity.district) && this.activity.provinceCityDistrict.mCurrentProviceName.equals(this.activity.province) && this.activity.provinceCityDistrict.mCurrentCityName.equals(this.activity.city))) {
            this.activity.tvkeyWord.setText("");
        }
        this.activity.province = this.activity.provinceCityDistrict.mCurrentProviceName;
        this.activity.city = this.activity.provinceCityDistrict.mCurrentCityName;
        this.activity.district = this.activity.provinceCityDistrict.mCurrentDistrictName;
        if (this.activity.province.equals(this.activity.city)) {
            this.activity.range = this.activity.city + this.activity.district;
        } else {
            this.activity.range = this.activity.province + this.activity.city + this.activity.district;
        }
        this.activity.tv_pcd.setText(this.activity.range);
    }
}
