/*
 * Receives the reply to the first-level category request started by CategoryPopup.show, showing
 * the spinner before the request and hiding it when the request ends. On a usable reply it stores
 * the list in the shared CategoryPopup.categories cache and binds the popup lists. If the reply
 * lacks the list, it shows an error toast and closes the popup.
 */
package com.fenratix.customer.util;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.fenratix.customer.model.CategoryOnes;
import com.fenratix.customer.model.Result;
import com.google.gson.Gson;
import com.fenratix.customer.toast.ToastUtil;

import org.kymjs.kjframe.http.HttpCallBack;

final class CategoryLoadCallback extends HttpCallBack {
	final ProgressBar progressBar;
	final PopupWindow popupWindow;
	final Context context;
	final ListView listView;
	final FrameLayout layout;

	CategoryLoadCallback(ProgressBar progressBar, PopupWindow popupWindow, Context context,
			ListView listView, FrameLayout layout) {
		this.progressBar = progressBar;
		this.popupWindow = popupWindow;
		this.context = context;
		this.listView = listView;
		this.layout = layout;
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
	}

	@Override
	public void onFinish() {
		progressBar.setVisibility(View.GONE);
		super.onFinish();
	}

	@Override
	public void onPreStart() {
		progressBar.setVisibility(View.VISIBLE);
		super.onPreStart();
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		// Gson needs the TypeToken subclass to keep the generic Result<CategoryOnes> type, which
		// erasure would otherwise drop.
		Result<CategoryOnes> result = new Gson().fromJson(t,
				new CategoryResultType(this).getType());
		if (result.getResult() == null || result.getResult().getCategoryOnes() == null) {
			ToastUtil.showError("获取类目失败");
			popupWindow.dismiss();
		} else {
			// Caching here lets later calls to CategoryPopup.show skip the request until
			// clearCategories resets the field.
			CategoryPopup.categories = result.getResult().getCategoryOnes();
			CategoryPopup.bindCategories(popupWindow, context, listView, layout);
		}
	}
}
