/*
 * Handles the home-page response fetched for an address the user picked. On success it first
 * records the address as the default and sends a follow-up set-default request, whose callback
 * updates the fragment's address list. It then parses the body as Result<Home> and either shows
 * the no-shop panel or fills HomeInfo and the fragment's shop views. onPreStart shows the
 * fragment's progress dialog, and onFinish dismisses it and ends the pull-to-refresh, so both
 * hooks act on the same shared fragment fields.
 */
package com.fenratix.customer.fragment;

import android.view.View;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fenratix.customer.R;
import com.fenratix.customer.adapter.HomeBannerAdapter;
import com.fenratix.customer.adapter.TagListAdapter;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.UserDataSync;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

class AddressHomeDataCallback extends HttpCallBack {
    final PageFragment fragment;
    /**
     * The address this request was made for; onSuccess shows its text, and
     * SetDefaultAddressCallback reads its id through the outer reference.
     */
    final Address address;

    AddressHomeDataCallback(PageFragment pageFragment, Address address) {
        this.fragment = pageFragment;
        this.address = address;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // Discards the API client's cache after a failed request; the fragment's views and
        // HomeInfo are left as they were.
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
        this.fragment.tv_address.setText(this.address.getAddr());
        UserInfo.getInstance().setLocationAddress(null);// 清空上次保存的定位成功后获取的地址
        UserInfo.getInstance().setDefaultAddress(this.address);
        JSONObject json = new JSONObject();
        try {
            json.put("addressid", this.address.getAddressid());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // This request runs on its own alongside the parsing below; its body is a JSON object
        // holding only the chosen address id under the key addressid.
        JmsApiClient.getInstance().setDefaultAddress(json.toString(), new SetDefaultAddressCallback(this));
        Result<Home> value = new Gson().fromJson(t, new AddressHomeTypeToken(this).getType());

        Home result = value.getResult();
        // A null shop means no store serves this address: the server's msg becomes the tip,
        // banners go to the no-store pager with a null shop, HomeInfo and the cart are emptied,
        // and an Integer 0 is posted on EventBus.
        if (result.getShop() == null) {
            HomeInfo.getInstance().clear();
            this.fragment.promotionbars = null;
            this.fragment.bannersList = result.getBanners();
            this.fragment.tv_noshop_tips.setText("" + value.getMsg());
            this.fragment.ll_noshop.setVisibility(View.VISIBLE);
            this.fragment.shop = null;
            ((AutoScrollViewPager) this.fragment.ll_noshop.findViewById(R.id.no_store_viewpager)).setAdapter(new HomeBannerAdapter(this.fragment.mActivity, this.fragment.bannersList, this.fragment.shop));
            ShoppingCart.getInstance().clear();
            EventBus.getDefault().post(0);
        } else {
            this.fragment.ll_noshop.setVisibility(View.GONE);
            String redtype = result.getRedtype();// redtype可以为null,不能分割
            if (redtype != null) {
                // For example "1,3" becomes ["1", "3"]; when redtype is null, HomeInfo keeps its
                // earlier redtype list, because this branch does not clear it.
                String[] split = redtype.split(",");
                HomeInfo.getInstance().setRedtype(Arrays.asList(split));
            }
            this.fragment.bannersList = result.getBanners();
            HomeInfo.getInstance().setBarcodes(result.getBarcodes());
            this.fragment.promotionbars = result.getPromotionbars();
            HomeInfo.getInstance().setShopid(result.getShop().getShopid());
            HomeInfo.getInstance().setShopname(result.getShop().getShopname());
            HomeInfo.getInstance().setRedactivities(result.getRedactivities());
            HomeInfo.getInstance().setFee(result.getShop().getRunrules());
            HomeInfo.getInstance().setStartmoney(result.getShop().getStartmoney());
            // Fetches the red activity data for the new shop id once HomeInfo already holds that
            // shop.
            UserDataSync.fetchReds(result.getShop().getShopid());
            this.fragment.adapter = new TagListAdapter(this.fragment.mActivity, result.getTaglist(), result.getShop().getShopid(), result.getShop().getShopname());
            this.fragment.setHomeHeadViewPager(result.getShop());
            this.fragment.mListView.setHasFixedSize(false);
            this.fragment.mListView.setAdapter(this.fragment.adapter);
            this.fragment.shopcategory = result;
            this.fragment.shop = result.getShop();
            // The cart is emptied on both branches, so picking an address drops items chosen for
            // the previous shop.
            ShoppingCart.getInstance().clear();
            this.fragment.loadRenshu(result.getShop().getShopid());
        }
    }

    /**
     * Subclassing TypeToken keeps the full generic type Result<Home>, so Gson can build the nested
     * Home; the outer reference is only stored.
     */
    static class AddressHomeTypeToken extends TypeToken<Result<Home>> {
        final AddressHomeDataCallback outer;

        AddressHomeTypeToken(AddressHomeDataCallback outer) {
            this.outer = outer;
        }
    }
}
