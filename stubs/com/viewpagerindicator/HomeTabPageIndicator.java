// Stand-in for com.viewpagerindicator.HomeTabPageIndicator (the app's own variant of ViewPagerIndicator's
// TabPageIndicator, not served here): each tab shows its IconPagerAdapter icon and, where getTipsTag names a tag,
// a tip badge (hidden until the app shows it) that getTipsView(tag) returns.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class HomeTabPageIndicator extends TabPageIndicator {
    public HomeTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createTab(PagerAdapter adapter, int index) {
        IconPagerAdapter icons = (IconPagerAdapter) adapter;
        FrameLayout tab = new FrameLayout(getContext());
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(icons.getIconResId(index));
        tab.addView(icon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        String tag = icons.getTipsTag(index);
        if (tag != null) {
            TextView tip = new TextView(getContext());
            tip.setTag(tag);
            tip.setVisibility(View.GONE);
            tip.setTextSize(10);
            tip.setTextColor(0xFFFFFFFF);
            tip.setBackgroundColor(0xFFFF5B3B);
            tab.addView(tip, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        return tab;
    }

    /** The tip badge of the tab whose getTipsTag is this tag, or null. */
    public TextView getTipsView(String tag) {
        return tag == null ? null : (TextView) mTabLayout.findViewWithTag(tag);
    }
}
