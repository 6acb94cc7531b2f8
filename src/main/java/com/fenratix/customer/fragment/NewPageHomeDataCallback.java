/*
 * Handles the HTTP response for the home page's shop list and updates the shared state of
 * NewPageFragment. onPreStart opens a loading dialog, and onFinish closes it and ends the
 * pull-to-refresh animation. onSuccess parses the response, rebuilds the category bar when needed,
 * merges the shop lists and rebuilds the ShopAdapter. It then shows either the list or an
 * empty-state panel with banners. When an Address was given, it also makes that address the
 * default, both locally and on the server.
 */
package com.fenratix.customer.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fenratix.customer.R;
import com.fenratix.customer.adapter.HomeBannerAdapter;
import com.fenratix.customer.adapter.ShopAdapter;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.HomeShopList;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

class NewPageHomeDataCallback extends HttpCallBack {
    final NewPageFragment fragment;
    /**
     * An empty or null value means no category filter. This decides whether the category bar is
     * rebuilt and whether the empty-state panel may appear.
     */
    final String categoryId;
    /**
     * Null when the request came from a located position rather than a chosen address. In that
     * case the default-address steps at the end are skipped.
     */
    final Address address;

    NewPageHomeDataCallback(NewPageFragment fragment, String categoryId, Address address) {
        this.fragment = fragment;
        this.categoryId = categoryId;
        this.address = address;
    }

    @Override
    public void onFailure(int errorNo, String message) {
        Toast.makeText(fragment.getActivity(), "服务器连接失败，请重试", Toast.LENGTH_SHORT).show();
        super.onFailure(errorNo, message);
        // Stops pull gestures from starting loads after a failure; a later success sets the mode
        // back to BOTH.
        fragment.lv_newshop.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
    }

    @Override
    public void onFinish() {
        fragment.lv_newshop.onRefreshComplete();
        DialogUtils.dismissLoading();
        super.onFinish();
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
        DialogUtils.showLoading(fragment.getActivity(), "");
    }

    @Override
    public void onSuccess(String response) {
        fragment.issearch = false;
        Gson gson = new Gson();
        NewPageFragment.show(response);
        // The TypeToken subclass keeps the generic type at runtime, so Gson builds a HomeShopList
        // for the result field instead of a map.
        Result result = gson.fromJson(response, (new TypeToken<Result<HomeShopList>>() {
        }).getType());
        fragment.list = (HomeShopList)result.getResult();
        // Any code other than 1 only shows the server message, and the fragment's list, adapter
        // and views are left as they were.
        if (fragment.list.getCode() == 1) {
            // While filtering by category, the cached bar is kept so the user's choices stay in
            // place. Otherwise the bar is replaced by the server's list with a synthetic first
            // entry that carries only a type name and no other fields.
            if (TextUtils.isEmpty(this.categoryId) || fragment.mStvsList == null || fragment.mStvsList.size() == 0) {
                fragment.mStvsList = fragment.list.getStvs();
                HomeShopList.Stvs allStvs = fragment.list.new Stvs();
                allStvs.setTypename("全部");
                fragment.mStvsList.add(0, allStvs);
            }

            fragment.lv_newshop.setMode(PullToRefreshBase.Mode.BOTH);
            // Big shops come first and small shops are appended to the same list object. If both
            // lists are null, homeshoplist keeps its value from the previous load.
            if (fragment.list.getBigshoplist() != null) {
                fragment.homeshoplist = fragment.list.getBigshoplist();
                if (fragment.list.getSmallshoplist() != null) {
                    fragment.homeshoplist.addAll(fragment.list.getSmallshoplist());
                }
            } else if (fragment.list.getSmallshoplist() != null) {
                fragment.homeshoplist = fragment.list.getSmallshoplist();
            }

            fragment.bannersList = fragment.list.getBanners();
            String sortText = "排序";
            String categoryText = "分类";
            // The old adapter's labels are copied into the new one, so the sort and category text
            // the user picked survive a reload. The refresh callback resets these labels to get
            // the defaults back.
            if (fragment.homeShopAdapter != null) {
                sortText = fragment.homeShopAdapter.sortLabel;
                categoryText = fragment.homeShopAdapter.categoryLabel;
            }

            fragment.homeShopAdapter = new ShopAdapter(fragment.getActivity(), fragment.homeshoplist, fragment);
            fragment.homeShopAdapter.sortLabel = sortText;
            fragment.homeShopAdapter.categoryLabel = categoryText;
            // The empty-state panel is used only for unfiltered loads; a filtered load with no
            // shops still sets the empty list on the ListView.
            if (TextUtils.isEmpty(this.categoryId) && (fragment.homeshoplist == null || fragment.homeshoplist.size() == 0)) {
                fragment.promotionbars = null;
                fragment.tv_noshop_tips.setText("" + result.getMsg());
                fragment.ll_noshop.setVisibility(View.VISIBLE);
                AutoScrollViewPager bannerPager = (AutoScrollViewPager)fragment.ll_noshop.findViewById(R.id.no_store_viewpager);
                HomeBannerAdapter bannerAdapter = new HomeBannerAdapter(fragment.mActivity, fragment.bannersList, null);
                bannerPager.setAdapter(bannerAdapter);
                // Posts the Integer 0 to EventBus subscribers of Integer events when no shops are
                // found.
                EventBus.getDefault().post(Integer.valueOf(0));
            } else {
                fragment.mFlowLayout.setVisibility(View.GONE);
                fragment.ll_noshop.setVisibility(View.GONE);
                fragment.setHomeHeadViewPager(null);
                fragment.lv_newshop.getRefreshableView().setAdapter(fragment.homeShopAdapter);
            }

            // The footer text depends on the small-shop count against pagesize - 1. With pagesize
            // 20, 18 small shops gives the end-of-list text, and 19 or more gives the load-more
            // text.
            if (fragment.list.getSmallshoplist() == null || fragment.list.getSmallshoplist().size() < fragment.list.getPagesize() - 1) {
                fragment.homeShopAdapter.setSearchKey("没有更多店铺");
                fragment.homeShopAdapter.setShowExtra(true);
            } else {
                fragment.homeShopAdapter.setSearchKey("上拉加载更多");
                fragment.homeShopAdapter.setShowExtra(false);
            }

            if (this.address != null) {
                fragment.tv_address.setText(this.address.getAddr());
                // The chosen address replaces the located one, so the location address is cleared
                // before the default is set.
                UserInfo.getInstance().setLocationAddress(null);
                UserInfo.getInstance().setDefaultAddress(this.address);
                JSONObject params = new JSONObject();

                try {
                    // If put fails, the trace is printed and the request is still sent with
                    // whatever the object holds.
                    params.put("addressid", this.address.getAddressid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 服务器设置默认用户地址
                JmsApiClient.getInstance().setDefaultAddress(params.toString(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            object.getString("msg");
                            int succ = object.getInt("succ");
                            // A succ of 0 is taken as success here. Any local address with type 1
                            // is set to 0, and the one whose addressid matches the chosen address
                            // is set to 1.
                            if (succ == 0) {
                                Iterator iterator = fragment.location.iterator();

                                while(iterator.hasNext()) {
                                    Address item = (Address)iterator.next();
                                    if (1 == item.getType()) {
                                        item.setType(0);
                                    }

                                    if (address.getAddressid().equals(item.getAddressid())) {
                                        item.setType(1);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } else {
            ToastUtil.show(result.getMsg());
        }

    }
}
