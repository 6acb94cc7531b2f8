package com.fenratix.customer.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.fenratix.customer.util.ScreenUtil;

class PageFragmentClosure10 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PageFragment fragment;
    final View inflate;

    PageFragmentClosure10(PageFragment pageFragment, View inflate) {
        this.fragment = pageFragment;
        this.inflate = inflate;
    }

    @Override
    public void onGlobalLayout() {
        if (this.fragment.promotionbars != null && this.fragment.promotionbars.size() != 0) {
            int i = 5;
            if (this.fragment.promotionbars.size() < 5) {
                i = this.fragment.promotionbars.size();
            }
            int screenWidth = (ScreenUtil.getScreenWidth(this.fragment.getActivity()) / i) - this.inflate.getWidth();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.inflate.getLayoutParams();
            int i2 = screenWidth / 2;
            layoutParams.leftMargin = i2;
            layoutParams.rightMargin = i2;
        }
    }
}
