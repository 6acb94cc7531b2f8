/*
 * Receives the response for the next page of shops and appends it to the fragment's shop list, or
 * steps the fragment's pageno back when the request fails or brings no shops. The JSON body is
 * parsed with Gson into Result<ShopList>, and the ShopGridAdapter is told to redraw after items
 * are added.
 */
package com.fenratix.customer.fragment;

import com.fenratix.customer.adapter.ShopGridAdapter;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.ShopList;
import com.fenratix.customer.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.kymjs.kjframe.http.HttpCallBack;

class MoreShopsCallback extends HttpCallBack {
    final PageFragment fragment;
    final ShopGridAdapter circleAdapter;

    MoreShopsCallback(PageFragment fragment, ShopGridAdapter shopGridAdapter) {
        this.fragment = fragment;
        this.circleAdapter = shopGridAdapter;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // Any HTTP failure lowers pageno by one, the same as an empty page does in onSuccess.
        this.fragment.pageno--;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        // The anonymous TypeToken subclass keeps the generic type Result<ShopList> at runtime,
        // which a plain class literal cannot.
        Result<ShopList> result = new Gson().fromJson(t, new TypeToken<Result<ShopList>>() {
        }.getType());
        ShopList shoplistres = result.getResult();
        if (shoplistres.getCode() == 1 && shoplistres.getSmallshoplist() != null && shoplistres
                .getSmallshoplist().size() > 0) {
            this.fragment.shoplist.addAll(shoplistres.getSmallshoplist());
            this.circleAdapter.notifyDataSetChanged();
        } else {
            // Nothing more to load: step the page number back
            this.fragment.pageno--;
            ToastUtil.show("无更多店铺");
        }
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
    }
}
