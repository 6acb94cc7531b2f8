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

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.kymjs.kjframe.http.HttpCallBack;

class HomeDataCallback extends HttpCallBack {
    final PageFragment fragment;

    HomeDataCallback(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int i, String str) {
        super.onFailure(i, str);
        JmsApiClient.getInstance().clearCache();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.fragment.pullview.onRefreshComplete();
        this.fragment.progressDialog.dismiss();
        this.fragment.isloading = false;
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
        this.fragment.progressDialog.show();
        this.fragment.isloading = true;
    }

    @Override
    public void onSuccess(String str) {
        super.onSuccess(str);
        Result<Home> result = new Gson().fromJson(str, new HomeTypeToken(this).getType());
        Home result2 = result.getResult();
        if (result2.getShop() == null) {
            HomeInfo.getInstance().clear();
            this.fragment.promotionbars = null;
            this.fragment.bannersList = result2.getBanners();
            this.fragment.tv_noshop_tips.setText("" + result.getMsg());
            this.fragment.ll_noshop.setVisibility(View.VISIBLE);
            this.fragment.shop = null;
            ((AutoScrollViewPager) this.fragment.ll_noshop.findViewById(R.id.no_store_viewpager)).setAdapter(new HomeBannerAdapter(this.fragment.mActivity, this.fragment.bannersList, this.fragment.shop));
            ShoppingCart.getInstance().clear();
            EventBus.getDefault().post(0);
            return;
        }
        this.fragment.ll_noshop.setVisibility(View.GONE);
        String redtype = result2.getRedtype();
        if (redtype != null) {
            String[] split = redtype.split(",");
            HomeInfo.getInstance().setRedtype(Arrays.asList(split));
        }
        this.fragment.bannersList = result2.getBanners();
        HomeInfo.getInstance().setBarcodes(result2.getBarcodes());
        this.fragment.promotionbars = result2.getPromotionbars();
        HomeInfo.getInstance().setShopid(result2.getShop().getShopid());
        HomeInfo.getInstance().setShopname(result2.getShop().getShopname());
        HomeInfo.getInstance().setRedactivities(result2.getRedactivities());
        HomeInfo.getInstance().setFee(result2.getShop().getRunrules());
        HomeInfo.getInstance().setStartmoney(result2.getShop().getStartmoney());
        UserDataSync.fetchReds(result2.getShop().getShopid());
        this.fragment.adapter = new TagListAdapter(this.fragment.mActivity, result2.getTaglist(), result2.getShop().getShopid(), result2.getShop().getShopname());
        this.fragment.setHomeHeadViewPager(result2.getShop());
        this.fragment.mListView.setHasFixedSize(false);
        this.fragment.mListView.setAdapter(this.fragment.adapter);
        this.fragment.shopcategory = result2;
        this.fragment.shop = result2.getShop();
        ShoppingCart.getInstance().clear();
        this.fragment.loadRenshu(result2.getShop().getShopid());
    }
}
