package com.fenratix.customer.fragment;

import android.view.View;
import android.widget.TextView;

import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.UserDataSync;

class NewPageFragmentClosure4 implements View.OnClickListener {
    final NewPageFragment fragment;
    final TextView tv;

    NewPageFragmentClosure4(NewPageFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.tv = textView;
    }

    @Override
    public void onClick(View v) {
        this.fragment.shortid = 1;
        this.fragment.pageno = 1;
        this.fragment.lastshop = 1;
        this.tv.setText("销售数量排序");
        this.fragment.homeShopAdapter.sortLabel = "销售数量排序";
        this.fragment.newhome_tv_shoppaixug.setText("销售数量排序");
        if (UserInfo.getInstance().getDefaultAddress() == null) {
            if (!UserInfo.getInstance().isIslocation()) {
                UserDataSync.fetchAddresses();
                UserDataSync.fetchAccount();
                UserDataSync.fetchCustomerInfo();
            } else {
                this.fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
            }
        } else if (!UserInfo.getInstance().isIslocation()) {
            this.fragment.loadShop(UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(), UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
        } else {
            this.fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), this.fragment.pageno, this.fragment.shopCategory1, this.fragment.shortid);
        }


        this.fragment.mPopupwindowCenter.dismiss();
    }
}
