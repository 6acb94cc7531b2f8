package com.fenratix.customer.fragment;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

class PageFragmentClosure13 implements ViewPager.OnPageChangeListener {
    final PageFragment fragment;
    final LinearLayout pointGroup;

    PageFragmentClosure13(PageFragment pageFragment, LinearLayout linearLayout) {
        this.fragment = pageFragment;
        this.pointGroup = linearLayout;
    }

    private int lastPosition;

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        try {
            this.pointGroup.getChildAt(this.lastPosition).setEnabled(false);
            this.pointGroup.getChildAt(i % this.fragment.bannersList.size()).setEnabled(true);
            this.lastPosition = i % this.fragment.bannersList.size();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
