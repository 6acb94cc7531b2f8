package com.fenratix.customer.fragment;

import android.view.View;
import android.widget.PopupWindow;

class NewPageFragmentClosure10x1x2 implements View.OnClickListener {
    final PopupWindow popupWindow;

    NewPageFragmentClosure10x1x2(Object callback, PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
