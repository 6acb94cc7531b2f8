package com.fenratix.customer.fragment;

import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.UserDataSync;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewPageFragmentClosure25 implements PullToRefreshBase.OnRefreshListener2<ObservableRecyclerView> {
    final NewPageFragment fragment;

    NewPageFragmentClosure25(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {
        this.fragment.pageno = 1;
        if (UserInfo.getInstance().getDefaultAddress() == null) {
            if (!UserInfo.getInstance().isIslocation()) {
                UserDataSync.fetchAddresses();
                UserDataSync.fetchAccount();
                UserDataSync.fetchCustomerInfo();
            } else {
                this.fragment.initdata(this.fragment.shopCategory1, this.fragment.shortid, UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), false, null);
            }
        } else if (!UserInfo.getInstance().isIslocation()) {
            this.fragment.initdata(this.fragment.shopCategory1, this.fragment.shortid, UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(), UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), false, null);
        } else {
            this.fragment.initdata(this.fragment.shopCategory1, this.fragment.shortid, UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), false, null);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {
        this.fragment.pageno = this.fragment.pageno + 1;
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
    }
}
