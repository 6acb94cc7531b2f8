/*
 * Handles the default home-page response. It marks the fragment as loading between onPreStart and
 * onFinish, alongside the progress dialog and pull-to-refresh. onSuccess parses the body as
 * Result<Home>. With no shop, it empties HomeInfo and the cart, shows the no-shop panel and
 * returns. Otherwise it fills HomeInfo with the shop's id, name, fee, start money, barcodes and
 * red activity data, rebuilds the tag list and header pager, and calls loadRenshu for the shop.
 */
package com.fenratix.customer.fragment;

import android.view.View;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fenratix.customer.R;
import com.fenratix.customer.adapter.HomeBannerAdapter;
import com.fenratix.customer.adapter.TagListAdapter;
import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.UserDataSync;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.kymjs.kjframe.http.HttpCallBack;

class HomeDataCallback extends HttpCallBack {
    final PageFragment fragment;

    HomeDataCallback(PageFragment fragment) {
        this.fragment = fragment;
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
        // Reset here, next to the dialog dismissal, so the flag drops once the request ends.
        this.fragment.isloading = false;
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
        this.fragment.progressDialog.show();
        // Raised as the request starts and lowered only in onFinish, so isloading spans the whole
        // request.
        this.fragment.isloading = true;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        Result<Home> result = new Gson().fromJson(t, new HomeTypeToken(this).getType());
        Home home = result.getResult();
        // No shop for this location: banners still go to the no-store pager with a null shop, the
        // server's msg becomes the tip text, HomeInfo and the cart are cleared, and Integer 0 is
        // posted on EventBus. The early return skips all shop setup.
        if (home.getShop() == null) {
            HomeInfo.getInstance().clear();
            this.fragment.promotionbars = null;
            this.fragment.bannersList = home.getBanners();
            this.fragment.tv_noshop_tips.setText("" + result.getMsg());
            this.fragment.ll_noshop.setVisibility(View.VISIBLE);
            this.fragment.shop = null;
            ((AutoScrollViewPager) this.fragment.ll_noshop.findViewById(R.id.no_store_viewpager)).setAdapter(new HomeBannerAdapter(this.fragment.mActivity, this.fragment.bannersList, this.fragment.shop));
            ShoppingCart.getInstance().clear();
            EventBus.getDefault().post(0);
            return;
        }
        this.fragment.ll_noshop.setVisibility(View.GONE);
        String redtype = home.getRedtype();
        if (redtype != null) {
            String[] split = redtype.split(",");
            // "1,3" becomes ["1", "3"]; a null redtype keeps whatever list HomeInfo already holds.
            HomeInfo.getInstance().setRedtype(Arrays.asList(split));
        }
        this.fragment.bannersList = home.getBanners();
        HomeInfo.getInstance().setBarcodes(home.getBarcodes());
        this.fragment.promotionbars = home.getPromotionbars();
        HomeInfo.getInstance().setShopid(home.getShop().getShopid());
        HomeInfo.getInstance().setShopname(home.getShop().getShopname());
        HomeInfo.getInstance().setRedactivities(home.getRedactivities());
        HomeInfo.getInstance().setFee(home.getShop().getRunrules());
        HomeInfo.getInstance().setStartmoney(home.getShop().getStartmoney());
        UserDataSync.fetchReds(home.getShop().getShopid());
        this.fragment.adapter = new TagListAdapter(this.fragment.mActivity, home.getTaglist(), home.getShop().getShopid(), home.getShop().getShopname());
        this.fragment.setHomeHeadViewPager(home.getShop());
        this.fragment.mListView.setHasFixedSize(false);
        this.fragment.mListView.setAdapter(this.fragment.adapter);
        this.fragment.shopcategory = home;
        this.fragment.shop = home.getShop();
        // The cart is emptied whenever a shop loads here, so items from an earlier shop do not
        // carry over.
        ShoppingCart.getInstance().clear();
        this.fragment.loadRenshu(home.getShop().getShopid());
    }

    /**
     * Subclassing TypeToken keeps the generic type Result<Home> available to Gson at runtime.
     */
    static class HomeTypeToken extends TypeToken<Result<Home>> {
        final HomeDataCallback outer;

        HomeTypeToken(HomeDataCallback outer) {
            this.outer = outer;
        }
    }
}
