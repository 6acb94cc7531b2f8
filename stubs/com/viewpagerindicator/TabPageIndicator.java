// Stand-in for com.viewpagerindicator.TabPageIndicator (ViewPagerIndicator, not served here): a row of tabs, one a
// page of its ViewPager titled by getPageTitle; a click shows that page, and the current page's tab is selected.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    protected final LinearLayout mTabLayout;
    private ViewPager mViewPager;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        PageFollowers.follow(view, this);
        PagerAdapter adapter = view.getAdapter();
        mTabLayout.removeAllViews();
        // There is no adapter check: a pager without one gets no tabs, where the library throws
        // IllegalStateException.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int index = i;
            View tab = createTab(adapter, i);
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        onPageSelected(view.getCurrentItem());
        requestLayout();
    }

    protected View createTab(PagerAdapter adapter, int index) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        // The tab shows only the title; the library's tab also shows the adapter's icon when it is
        // an IconPagerAdapter.
        tab.setText(adapter.getPageTitle(index));
        return tab;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) mTabLayout.getChildAt(i).setSelected(i == position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
