/*
 * Handles the paged shop-list response for NewPageFragment. It shows a loading dialog before the
 * request, and when the request finishes it clears issearch, hides the dialog and ends the
 * pull-to-refresh. Page 1 replaces homeshoplist with the big shops followed by the small shops,
 * then rebuilds the ShopAdapter while keeping its sort and category labels. Later pages append
 * small shops. The footer label and setShowExtra show whether more pages remain. On failure, or on
 * an empty later page, the fragment's pageno is stepped back by one.
 */
package com.fenratix.customer.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fenratix.customer.adapter.ShopAdapter;
import com.fenratix.customer.model.HomeShopList;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.util.DialogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.kymjs.kjframe.http.HttpCallBack;

class NewPageShopPageCallback extends HttpCallBack {

    // 店铺列表加载回调
    final NewPageFragment fragment;
    /**
     * This is the page number the request asked for, fixed when the callback is created; onSuccess
     * tests it, not fragment.pageno.
     */
    final int pageNo;

    NewPageShopPageCallback(NewPageFragment fragment, int pageNo) {
        this.fragment = fragment;
        this.pageNo = pageNo;
    }

    @Override
    public void onFailure(int errorNo, String message) {
        super.onFailure(errorNo, message);
        // Steps the fragment's page counter back by one when the request fails.
        fragment.pageno--;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.issearch = false;
        DialogUtils.dismissLoading();
        // Ends the pull-to-refresh animation, whether the request succeeded or failed.
        fragment.lv_newshop.onRefreshComplete();
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
        DialogUtils.showLoading(fragment.getActivity(), "");
    }

    @Override
    public void onSuccess(String respone) {
        fragment.issearch = false;
        Result result = new Gson().fromJson(respone, new TypeToken<Result<HomeShopList>>() {
        }.getType());
        // The parsed page is stored on the fragment itself, not kept local.
        fragment.list = (HomeShopList) result.getResult();
        if (fragment.list.getCode() == 1) {
            if (pageNo == 1) {
                // If the response has neither list, homeshoplist is left as this cleared list.
                // Otherwise it becomes the response's own list object, which later pages append
                // to.
                fragment.homeshoplist.clear();
                if (fragment.list.getBigshoplist() != null) {
                    fragment.homeshoplist = fragment.list.getBigshoplist();
                    if (fragment.list.getSmallshoplist() != null) {
                        fragment.homeshoplist.addAll(fragment.list.getSmallshoplist());
                    }
                } else if (fragment.list.getSmallshoplist() != null) {
                    fragment.homeshoplist = fragment.list.getSmallshoplist();
                }
                // The labels are read from the old adapter before it is replaced, then copied onto
                // the new one after setHomeHeadViewPager(null).
                String sortLabel = fragment.homeShopAdapter.sortLabel;
                String categoryLabel = fragment.homeShopAdapter.categoryLabel;
                fragment.homeShopAdapter = new ShopAdapter(fragment.getActivity(), fragment.homeshoplist, fragment);
                fragment.setHomeHeadViewPager(null);
                //恢复选中状态
                fragment.homeShopAdapter.sortLabel = sortLabel;
                fragment.homeShopAdapter.categoryLabel = categoryLabel;
                fragment.lv_newshop.getRefreshableView().setAdapter(fragment.homeShopAdapter);
                fragment.mFlowLayout.setVisibility(View.GONE);
                // The first page uses pagesize - 1 as its limit. For example, with pagesize 10,
                // eight small shops mark the end, while nine allow loading more.
                if (fragment.list.getSmallshoplist() == null
                        || fragment.list.getSmallshoplist().size() < fragment.list.getPagesize() - 1) {
                    fragment.homeShopAdapter.setSearchKey("\u6CA1\u6709\u66F4\u591A\u5E97\u94FA");
                    fragment.homeShopAdapter.setShowExtra(true);
                } else {
                    fragment.homeShopAdapter.setSearchKey("\u4E0A\u62C9\u52A0\u8F7D\u66F4\u591A");
                    fragment.homeShopAdapter.setShowExtra(false);
                }
                // After scrolling to position 1, mFlowLayout is shown only if the first visible
                // item is past position 1.
                fragment.lv_newshop.getRefreshableView().scrollToPosition(1);
                if (((LinearLayoutManager) fragment.lv_newshop.getRefreshableView().getLayoutManager()).findFirstVisibleItemPosition() <= 1) {
                    fragment.mFlowLayout.setVisibility(View.GONE);
                } else {
                    fragment.mFlowLayout.setVisibility(View.VISIBLE);
                }
            } else if (fragment.list.getSmallshoplist() == null || fragment.list.getSmallshoplist().size() == 0) {
                fragment.homeShopAdapter.setSearchKey("\u6CA1\u6709\u66F4\u591A\u5E97\u94FA");
                fragment.homeShopAdapter.setShowExtra(true);
                fragment.pageno--;
                return;
            } else {
                fragment.homeshoplist.addAll(fragment.list.getSmallshoplist());
                fragment.homeShopAdapter.notifyDataSetChanged();
                // Later pages use the full pagesize. For example, with pagesize 10, ten shops
                // allow loading more, while seven mark the end.
                if (fragment.list.getSmallshoplist().size() < fragment.list.getPagesize()) {
                    fragment.homeShopAdapter.setSearchKey("\u6CA1\u6709\u66F4\u591A\u5E97\u94FA");
                    fragment.homeShopAdapter.setShowExtra(true);
                } else {
                    fragment.homeShopAdapter.setSearchKey("\u4E0A\u62C9\u52A0\u8F7D\u66F4\u591A");
                    fragment.homeShopAdapter.setShowExtra(false);
                }
            }
        }
        // Closes the centre popup after any successful response, except the empty later page that
        // returned above.
        if (fragment.mPopupwindowCenter != null && fragment.mPopupwindowCenter.isShowing()) {
            fragment.mPopupwindowCenter.dismiss();
        }
    }
}
