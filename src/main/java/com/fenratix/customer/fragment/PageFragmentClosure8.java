package com.fenratix.customer.fragment;

import android.view.View;

class PageFragmentClosure8 implements View.OnClickListener {
    final PageFragment fragment;

    PageFragmentClosure8(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.mListView.scrollToPosition(0);
        this.fragment.iv_top.setVisibility(View.GONE);
        this.fragment.iv_top.setAlpha(1);
    }
}
