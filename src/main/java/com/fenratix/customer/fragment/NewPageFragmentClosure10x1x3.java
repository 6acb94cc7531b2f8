package com.fenratix.customer.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;

class NewPageFragmentClosure10x1x3 implements ViewPager.OnPageChangeListener {
    final ArrayList pages;
    final PopupWindow popupWindow;

    NewPageFragmentClosure10x1x3(Object callback, ArrayList pages, PopupWindow popupWindow) {
        this.pages = pages;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 只有翻到最后一页时，点击最后一页才关闭弹窗
        View last = (View) pages.get(pages.size() - 1);
        last.setOnClickListener(position == pages.size() - 1 ? new NewPageFragmentClosure10x1x2(this, popupWindow) : null);
    }
}
