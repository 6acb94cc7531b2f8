package com.fenratix.customer.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class NewPageFragmentClosure22 extends RecyclerView.OnScrollListener {
    final NewPageFragment fragment;

    NewPageFragmentClosure22(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() >= 1) {
            this.fragment.mFlowLayout.setVisibility(View.VISIBLE);
        } else {
            this.fragment.mFlowLayout.setVisibility(View.GONE);
        }
    }
}
