// Stand-in for com.viewpagerindicator.IconPagerAdapter (ViewPagerIndicator, not served here; the app's copy adds
// getTipsTag): a pager adapter whose tabs show an icon and, where getTipsTag gives a tag, a tip badge.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    String getTipsTag(int index);
}
