package com.fenratix.customer.fragment;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

class NewPageFragmentClosure15 implements ViewPager.OnPageChangeListener {
    private int lastPosition;
    final NewPageFragment fragment;
    final LinearLayout pointGroup;

    NewPageFragmentClosure15(NewPageFragment fragment, LinearLayout pointGroup) {
        this.fragment = fragment;
        this.pointGroup = pointGroup;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            this.pointGroup.getChildAt(this.lastPosition).setEnabled(false);
            this.pointGroup.getChildAt(position % fragment.bannersList.size()).setEnabled(true);
            this.lastPosition = position % fragment.bannersList.size();
        } catch (Exception e) {
        }

    }
}
