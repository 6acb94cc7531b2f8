/*
 * Opens a popup as wide as the screen below an anchor view. It lists first-level categories and,
 * beside them, the second-level entries of the selected one. The first-level list lives in the
 * static categories field, which the load callbacks and the click listener share, so it is
 * requested from the server only while that field is null; clearCategories forces the next show to
 * fetch again. Tapping the empty area, pressing back, or touching the content outside the lists
 * closes the popup.
 */
package com.fenratix.customer.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.fenratix.customer.R;
import com.fenratix.customer.adapter.CategoryOneAdapter;
import com.fenratix.customer.adapter.CategoryTwoAdapter;
import com.fenratix.customer.model.CategoryOne;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.toast.ToastUtil;

import java.util.List;

public class CategoryPopup {
	
	/**
	 * Shared cache of first-level categories; null means not loaded. Each entry also caches its
	 * own second-level list once that list has been fetched.
	 */
	static List<CategoryOne> categories;
	
	public static void clearCategories() {
		CategoryPopup.categories = null;
	}
	
	public static PopupWindow show(final Context context, View view) {
		View contentView = View.inflate(context, R.layout.popup_category, null);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		// The width is the screen width in pixels from ScreenUtil; the height fills the parent.
		final PopupWindow window = new PopupWindow(contentView, ScreenUtil.getScreenWidth(context), LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(false);

		// Drops down from the anchor, shifted two pixels left and two up.
		window.showAsDropDown(view, -2, -2);
		window.setBackgroundDrawable(new ColorDrawable(0));

		final ListView categoryOneListView = (ListView) contentView.findViewById(R.id.popup_category_categoryone_lv);
		final FrameLayout categoryTwoFrameLayout = (FrameLayout) contentView
				.findViewById(R.id.popup_category_categorytwo_frame);
		LinearLayout emptyView = (LinearLayout) contentView.findViewById(R.id.popup_category_emptyview);
		emptyView.setOnClickListener(new DismissClickListener(window));
		
		final ProgressBar categoryOneProgressBar = (ProgressBar) contentView.findViewById(R.id.popup_category_pb);
		// With no cache, the first-level list stays hidden until CategoryLoadCallback binds it and
		// makes it visible after the request succeeds.
		if (categories == null) {
			categoryOneListView.setVisibility(View.GONE);
			String shopid = HomeInfo.getInstance().getShopid();
			if (HomeInfo.getInstance().getNextshop() != null) {
				shopid = HomeInfo.getInstance().getNextshop().getShop().getShopid();
			}
			JmsApiClient.getInstance().getDefaultLeimu(shopid, new CategoryLoadCallback(
					categoryOneProgressBar, window, context, categoryOneListView, categoryTwoFrameLayout));
		} else {
			bindCategories(window, context, categoryOneListView, categoryTwoFrameLayout);
		}
		
		// Touches that reach the content view itself, rather than being consumed by a child list,
		// dismiss the popup.
		contentView.setOnTouchListener(new TouchDismissListener(window));
		// Key events reach this listener only while the content view has focus, which the
		// focusable settings above provide; the listener consumes every key, not only back.
		contentView.setOnKeyListener(new KeyDismissListener(window));
		return window;
	}
	
	/**
	 * Requires categories to be non-null. It binds the first-level adapter with row 0 selected,
	 * and passes row 0's cached second-level list as it is, without the fetch a tap on a row would
	 * trigger.
	 */
	public static void bindCategories(PopupWindow window, Context context, ListView categoryOneListView, 
			FrameLayout categoryTwoFrameLayout) {
		CategoryOneAdapter categoryOneAdapter = new CategoryOneAdapter(context, window, categories);
		categoryOneAdapter.selectedPosition = 0;
		categoryOneListView.setAdapter(categoryOneAdapter);
		// The adapter is set before this check, so an empty list still gets an adapter before the
		// toast and dismissal.
		if (categories.size() == 0) {
			ToastUtil.show("暂时没有类目");
			window.dismiss();
		} else {
			View categorytwo_lv_contairner = View.inflate(context, R.layout.multi_listview, null);
			categorytwo_lv_contairner.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ListView categoryTwoListView = (ListView) categorytwo_lv_contairner.findViewById(R.id.multi_lv_lv);
			// Each call adds one more list container to the frame.
			categoryTwoFrameLayout.addView(categorytwo_lv_contairner);
			// Looked up after addView, so the search also covers the container just added.
			ProgressBar categoryTwoProgressBar = (ProgressBar) categoryTwoFrameLayout.findViewById(R.id.popup_category_categorytwo_pb);
			String shopid = HomeInfo.getInstance().getShopid();
			if (HomeInfo.getInstance().getNextshop() != null) {
				shopid = HomeInfo.getInstance().getNextshop().getShop().getShopid();
			}
			CategoryTwoAdapter categoryTwoAdapter = new CategoryTwoAdapter(context, window, 
					categories.get(0).getCategoryTwos(), shopid);
			categoryTwoListView.setAdapter(categoryTwoAdapter);
			categoryOneListView.setOnItemClickListener(new CategoryItemClickListener(
					categoryTwoProgressBar, categoryTwoListView, context, window, categoryOneAdapter));
			categoryOneListView.setVisibility(View.VISIBLE);
		}
	}
}
