package com.fenratix.customer.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class PageFragmentClosure7 extends RecyclerView.OnScrollListener {
    final PageFragment fragment;

    PageFragmentClosure7(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Fade in the back-to-top button once the list is past its first items
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisibleItem > 3) {
            this.fragment.iv_top.setVisibility(View.VISIBLE);
            if (firstVisibleItem == 4) {
                this.fragment.iv_top.setAlpha(0.8f);
            } else if (firstVisibleItem == 5) {
                this.fragment.iv_top.setAlpha(0.9f);
            } else {
                this.fragment.iv_top.setAlpha(1);
            }
        } else {
            this.fragment.iv_top.setVisibility(View.GONE);
            this.fragment.iv_top.setAlpha(1);
        }
    }
}
