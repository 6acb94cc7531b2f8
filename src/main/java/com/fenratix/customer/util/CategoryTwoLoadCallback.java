/*
 * Finishes a second-level fetch started by a tap on a first-level row, and shows the listener's
 * progress bar around the request. On success it stores the returned entries on the tapped
 * category in CategoryPopup.categories, so later taps on that row skip the network. It then shows
 * the entries and moves the first-level highlight to that row.
 */
package com.fenratix.customer.util;

import android.view.View;

import com.fenratix.customer.adapter.CategoryTwoAdapter;
import com.fenratix.customer.model.CategoryOne;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.toast.ToastUtil;
import com.google.gson.Gson;

import org.kymjs.kjframe.http.HttpCallBack;

class CategoryTwoLoadCallback extends HttpCallBack {
	final CategoryItemClickListener owner;
	/**
	 * Index into CategoryPopup.categories captured at tap time; the reply is written back to this
	 * slot.
	 */
	final int position;

	CategoryTwoLoadCallback(CategoryItemClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
	}

	@Override
	public void onFinish() {
		owner.progressBar.setVisibility(View.GONE);
		super.onFinish();
	}

	@Override
	public void onPreStart() {
		owner.progressBar.setVisibility(View.VISIBLE);
		super.onPreStart();
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		Result<CategoryOne> result = new Gson().fromJson(t, new CategoryTwoResultType(this).getType());
		// A null parse or null payload only shows an error toast; the category stays unloaded, so
		// tapping it again retries the request.
		if (result == null || result.getResult() == null) {
			ToastUtil.showError("获取类目失败");
			return;
		}
		CategoryOne categoryOneResult = result.getResult();
		CategoryPopup.categories.get(position).setCategoryTwos(categoryOneResult.getCategoryTwos());
		String shopid = HomeInfo.getInstance().getShopid();
		if (HomeInfo.getInstance().getNextshop() != null) {
			shopid = HomeInfo.getInstance().getNextshop().getShop().getShopid();
		}
		CategoryTwoAdapter categoryTwoAdapter = new CategoryTwoAdapter(owner.context, owner.popupWindow,
				CategoryPopup.categories.get(position).getCategoryTwos(), shopid);
		owner.listView.setAdapter(categoryTwoAdapter);
		// Updates the highlight only after the data is bound, so the selected row and the visible
		// second-level list change together.
		owner.adapter.selectedPosition = position;
		owner.adapter.notifyDataSetChanged();
	}
}
