/*
 * Handles a tap on a first-level row of the category popup by showing that category's second-level
 * entries in the second list. If the entries are already cached on the shared
 * CategoryPopup.categories item, they are bound at once. Otherwise they are fetched for the
 * current shop, and a CategoryTwoLoadCallback binds and caches them when the reply arrives.
 */
package com.fenratix.customer.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.fenratix.customer.adapter.CategoryOneAdapter;
import com.fenratix.customer.adapter.CategoryTwoAdapter;
import com.fenratix.customer.model.HomeInfo;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Second-level progress bar; only CategoryTwoLoadCallback changes it, showing it while a fetch
	 * runs.
	 */
	final ProgressBar progressBar;
	final ListView listView;
	final Context context;
	final PopupWindow popupWindow;
	final CategoryOneAdapter adapter;

	CategoryItemClickListener(ProgressBar progressBar, ListView listView, Context context,
			PopupWindow popupWindow, CategoryOneAdapter adapter) {
		this.progressBar = progressBar;
		this.listView = listView;
		this.context = context;
		this.popupWindow = popupWindow;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null second-level list means the category has not been fetched yet; an empty list
		// counts as loaded and is bound without a request.
		if (CategoryPopup.categories.get(position).getCategoryTwos() == null) {
			// The shop id is the home shop's, unless a next shop is set, in which case that shop's
			// id is used.
			String shopid = HomeInfo.getInstance().getShopid();
			if (HomeInfo.getInstance().getNextshop() != null) {
				shopid = HomeInfo.getInstance().getNextshop().getShop().getShopid();
			}
			JmsApiClient.getInstance().getCategories(shopid, CategoryPopup.categories.get(position).getCategoryid(),
					new CategoryTwoLoadCallback(this, position));
		} else {
			String shopid = HomeInfo.getInstance().getShopid();
			if (HomeInfo.getInstance().getNextshop() != null) {
				shopid = HomeInfo.getInstance().getNextshop().getShop().getShopid();
			}
			CategoryTwoAdapter categoryTwoAdapter = new CategoryTwoAdapter(context,
					popupWindow, CategoryPopup.categories.get(position).getCategoryTwos(), shopid);
			listView.setAdapter(categoryTwoAdapter);
			// Moves the first-level highlight to the tapped row and redraws the list.
			adapter.selectedPosition = position;
			adapter.notifyDataSetChanged();
		}
	}
}
