package com.fenratix.customer.fragment;

import android.view.KeyEvent;
import android.view.View;

class PageFragmentClosure24 implements View.OnKeyListener {

    final PageFragment fragment;

    PageFragmentClosure24(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.fragment.mPopupWindowCenterSelector();
        }
        return true;
    }
}
