package com.fenratix.customer.fragment;

import android.view.MotionEvent;
import android.view.View;

class NewPageFragmentClosure28 implements View.OnTouchListener {
    final NewPageFragment fragment;

    NewPageFragmentClosure28(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.mPopupwindowCenter.dismiss();
        return false;
    }
}
