package com.fenratix.customer.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.PopupWindow;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

class NewPageFragmentClosure5 implements PopupWindow.OnDismissListener {
    final NewPageFragment fragment;

    NewPageFragmentClosure5(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (((LinearLayoutManager) ((ObservableRecyclerView) this.fragment.lv_newshop.getRefreshableView()).getLayoutManager()).findFirstVisibleItemPosition() <= 1) {
            this.fragment.mFlowLayout.setVisibility(View.GONE);
        }
    }
}
