package com.fenratix.customer.fragment;

import android.view.View;

import com.fenratix.customer.adapter.ShopGridAdapter;

class PageFragmentClosure27 implements View.OnClickListener {
    final PageFragment fragment;
    final ShopGridAdapter circleAdapter;

    PageFragmentClosure27(PageFragment fragment, ShopGridAdapter shopGridAdapter) {
        this.fragment = fragment;
        this.circleAdapter = shopGridAdapter;
    }

    @Override
    public void onClick(View v) {
        this.fragment.pageno++;
        this.fragment.loadmoreshop(this.circleAdapter, this.fragment.pageno);
    }
}
