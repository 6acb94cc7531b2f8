package com.fenratix.customer.fragment;

import com.fenratix.customer.adapter.ShopAdapter;
import com.fenratix.customer.model.HomeShopList;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.kymjs.kjframe.http.HttpCallBack;

class NewPageFragmentClosure13 extends HttpCallBack {
    final NewPageFragment fragment;
    final ShopAdapter circleAdapter;

    NewPageFragmentClosure13(NewPageFragment fragment, ShopAdapter circleAdapter) {
        this.fragment = fragment;
        this.circleAdapter = circleAdapter;
    }

    @Override
    public void onFailure(int errorNo, String message) {
        super.onFailure(errorNo, message);
        fragment.pageno--;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Gson gson = new Gson();
        Result wrapper = (Result)gson.fromJson(response, (new TypeToken<Result<HomeShopList>>() {
        }).getType());
        HomeShopList result = (HomeShopList)wrapper.getResult();
        if (result.getCode() == 1 && result.getSmallshoplist() != null && result.getSmallshoplist().size() > 0) {
            fragment.homeshoplist.addAll(result.getSmallshoplist());
            this.circleAdapter.notifyDataSetChanged();
        } else {
            fragment.pageno--;
            ToastUtil.show("无更多店铺");
        }

    }
}
