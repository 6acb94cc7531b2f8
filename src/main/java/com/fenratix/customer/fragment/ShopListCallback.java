/*
 * Handles one page of the shop list response. onPreStart and onFinish show and hide the supplied
 * progress bar, and a failure shows a short toast. onSuccess merges the big and small shop lists
 * into the fragment's shoplist, decides whether more pages exist, and passes both to setShoplist
 * with the supplied list view.
 */
package com.fenratix.customer.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.ShopList;
import com.fenratix.customer.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.kymjs.kjframe.http.HttpCallBack;

class ShopListCallback extends HttpCallBack {
    final PageFragment fragment;
    final ProgressBar progressBar;
    final PullToRefreshListView listView;

    ShopListCallback(PageFragment pageFragment, ProgressBar progressBar, PullToRefreshListView listView) {
        this.fragment = pageFragment;
        this.progressBar = progressBar;
        this.listView = listView;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        Toast.makeText(this.fragment.getActivity(), "服务器连接失败，请重试", Toast.LENGTH_SHORT)
                .show();
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onFinish() {
        this.progressBar.setVisibility(View.GONE);
        super.onFinish();
    }

    @Override
    public void onPreStart() {
        this.progressBar.setVisibility(View.VISIBLE);
        super.onPreStart();
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        Result<ShopList> value = new Gson().fromJson(t, new ShopListTypeToken(this).getType());
        ShopList result = value.getResult();

        // Code 1 is success; any other code shows the server's msg and leaves shoplist untouched.
        if (result.getCode() == 1) {
            if (result.getBigshoplist() != null) {
                this.fragment.shoplist = result.getBigshoplist();
                // Small shops are appended after the big ones, into the big-shop list object
                // itself; if both lists are null, the previous shoplist stays.
                if (result.getSmallshoplist() != null) {
                    this.fragment.shoplist.addAll(result.getSmallshoplist());
                }
            } else if (result.getSmallshoplist() != null) {
                this.fragment.shoplist = result.getSmallshoplist();
            }

            this.fragment.ismore = true;
            // Paging is judged from the small list only: with pagesize 10, 10 small shops keep
            // ismore true, while 7 or a null list set it false.
            if (result.getSmallshoplist() == null || result.getSmallshoplist().size() < result.getPagesize()) {
                this.fragment.ismore = false;
            }

            this.fragment.setShoplist(this.listView, this.fragment.ismore);

        } else {
            ToastUtil.show(value.getMsg());
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type Result<ShopList> available to Gson at runtime.
     */
    static class ShopListTypeToken extends TypeToken<Result<ShopList>> {
        final ShopListCallback outer;

        ShopListTypeToken(ShopListCallback outer) {
            this.outer = outer;
        }
    }
}
