package com.fenratix.customer.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

class NewPageFragmentClosure24 implements View.OnClickListener {
    final NewPageFragment fragment;

    NewPageFragmentClosure24(NewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!(this.fragment.mPopupwindowCenter == null || !this.fragment.mPopupwindowCenter.isShowing())) {
            this.fragment.mPopupwindowCenter.dismiss();
        } else {
            // The drawable is prepared but not applied to any view.
            Drawable drawable = this.fragment.getResources().getDrawable(2130837653);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.fragment.paixuinitmPopupWindowViewCenter(this.fragment.newhome_tv_shoppaixug);
        }
    }
}
