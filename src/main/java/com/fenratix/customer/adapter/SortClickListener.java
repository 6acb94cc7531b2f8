/*
 * Handles a tap on the sort half of the sort row: it shows the fragment's flow layout, scrolls the
 * sort row (position 1) into view, then opens the sort popup.
 */
package com.fenratix.customer.adapter;

import android.os.Handler;
import android.view.View;

class SortClickListener implements View.OnClickListener {
    final ShopAdapter adapter;
    final SortHolder holder;

    SortClickListener(ShopAdapter adapter, SortHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.mFlowLayout.setVisibility(View.VISIBLE);
        adapter.fragment.lv_newshop.getRefreshableView().scrollToPosition(1);
        // The popup opens 5 ms later from this thread's looper, after the scroll request.
        new Handler().postDelayed(new SortPopupRunnable(this), 5);
    }
}
