package com.fenratix.customer.fragment;

import android.view.MotionEvent;
import android.view.View;

class PageFragmentClosure23 implements View.OnTouchListener {
    final PageFragment fragment;

    PageFragmentClosure23(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.fragment.mPopupWindowCenterSelector();
        return false;
    }
}
