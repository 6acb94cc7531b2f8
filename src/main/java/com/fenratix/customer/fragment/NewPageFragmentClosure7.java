package com.fenratix.customer.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.UserDataSync;

class NewPageFragmentClosure7 implements AdapterView.OnItemClickListener {

    // 选择店铺分类后按新分类重新加载店铺
    final NewPageFragment fragment;
    final TextView tv;

    NewPageFragmentClosure7(NewPageFragment fragment, TextView textview) {
        this.fragment = fragment;
        tv = textview;
    }

    @Override
    public void onItemClick(AdapterView<?> adView, View view, int position, long id) {
        fragment.shopCategory1 = fragment.mStvsList.get(position).getTypeid();
        //重置到初始页，重新加载店铺
        fragment.pageno = 1;
        fragment.lastshop = 1;
        tv.setText(fragment.mStvsList.get(position).getTypename());
        fragment.nuehome_tv_shopfenleig.setText(fragment.mStvsList.get(position).getTypename());
        fragment.homeShopAdapter.categoryLabel = fragment.mStvsList.get(position).getTypename();
        //获取位置信息（先读send地址，如果send地址为空就读取默认定位地址）
        if (UserInfo.getInstance().getDefaultAddress() == null) {
            if (!UserInfo.getInstance().isIslocation()) {
                UserDataSync.fetchAddresses();
                //刷新用户信息
                UserDataSync.fetchAccount();
                UserDataSync.fetchCustomerInfo();
            } else {
                fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), fragment.pageno, fragment.shopCategory1, fragment.shortid);
            }
        } else {
            if (!UserInfo.getInstance().isIslocation()) {
                fragment.loadShop(UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(), UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(), fragment.pageno, fragment.shopCategory1, fragment.shortid);
            }else {
                fragment.loadShop(UserInfo.getInstance().getLocationAddress().getGps().getLatitude(), UserInfo.getInstance().getLocationAddress().getGps().getLongitude(), fragment.pageno, fragment.shopCategory1, fragment.shortid);
            }
        }
        fragment.mPopupwindowCenter.dismiss();
    }
}
