/*
 * Handles the response to loading one chosen shop's home data. Unlike the address and home
 * callbacks it has no no-shop branch, takes shopid and shopname from its constructor rather than
 * from the response, and clears the cart only when isclearcart is true. It fills HomeInfo,
 * rebuilds the fragment's tag list adapter and header pager, and then calls loadRenshu for the
 * same shop.
 */
package com.fenratix.customer.fragment;

import com.fenratix.customer.adapter.TagListAdapter;
import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.UserDataSync;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;

import org.kymjs.kjframe.http.HttpCallBack;

class ChangeShopCallback extends HttpCallBack {
    final PageFragment fragment;
    final String shopid;
    final String shopname;
    /**
     * When false, the shopping cart keeps its items across the shop switch.
     */
    final boolean isclearcart;

    ChangeShopCallback(PageFragment pageFragment, String shopid, String shopname, boolean isclearcart) {
        this.fragment = pageFragment;
        this.shopid = shopid;
        this.shopname = shopname;
        this.isclearcart = isclearcart;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        JmsApiClient.getInstance().clearCache();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.fragment.pullview.onRefreshComplete();
        this.fragment.progressDialog.dismiss();
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
        this.fragment.progressDialog.show();
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        // The raw Result cast relies on the TypeToken producing Result<Home>; the parsed Home is
        // stored on the fragment before the lines below read from it.
        this.fragment.shopcategory = (Home) ((Result) new Gson().fromJson(t, new ShopHomeTypeToken(this).getType())).getResult();
        String redtype = this.fragment.shopcategory.getRedtype();
        // A null redtype leaves HomeInfo's earlier list in place; "2,5" would become ["2", "5"].
        if (redtype != null) {
            String[] split = redtype.split(",");
            HomeInfo.getInstance().setRedtype(Arrays.asList(split));
        }
        HomeInfo.getInstance().setBarcodes(this.fragment.shopcategory.getBarcodes());
        HomeInfo.getInstance().setShopid(this.shopid);
        HomeInfo.getInstance().setShopname(this.shopname);
        HomeInfo.getInstance().setRedactivities(this.fragment.shopcategory.getRedactivities());
        // Fee and start money come from the response's shop, while the id and name set just above
        // come from the constructor arguments.
        HomeInfo.getInstance().setFee(this.fragment.shopcategory.getShop().getRunrules());
        HomeInfo.getInstance().setStartmoney(this.fragment.shopcategory.getShop().getStartmoney());
        UserDataSync.fetchReds(this.shopid);
        this.fragment.promotionbars = this.fragment.shopcategory.getPromotionbars();
        this.fragment.bannersList = this.fragment.shopcategory.getBanners();
        this.fragment.adapter = new TagListAdapter(this.fragment.mActivity, this.fragment.shopcategory.getTaglist(), this.shopid, this.shopname);
        this.fragment.shop = this.fragment.shopcategory.getShop();
        // The header pager is built after shop is assigned, so it receives the newly loaded shop.
        this.fragment.setHomeHeadViewPager(this.fragment.shop);
        this.fragment.mListView.setAdapter(this.fragment.adapter);
        if (this.isclearcart) {
            ShoppingCart.getInstance().clear();
        }
        this.fragment.loadRenshu(this.shopid);
    }

    static class ShopHomeTypeToken extends TypeToken<Result<Home>> {
        final ChangeShopCallback outer;

        ShopHomeTypeToken(ChangeShopCallback outer) {
            this.outer = outer;
        }
    }
}
