/*
 * Feeds the main pager from MainActivity's fragmentList and gives each page an icon and an
 * optional tag. The page count and order follow that list, while icons come from a separate array.
 */
package com.fenratix.customer.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenratix.customer.R;
import com.viewpagerindicator.IconPagerAdapter;

class MainPagerAdapter extends FragmentPagerAdapter implements
        IconPagerAdapter {
    final MainActivity activity;

    protected final int[] ICONS = new int[]{R.drawable.icon_homepage,
            R.drawable.icon_cart, R.drawable.icon_order, R.drawable.icon_me};

    public MainPagerAdapter(final MainActivity activity,
                            FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragmentList.size();
    }

    @Override
    public Fragment getItem(int index) {
        return activity.fragmentList.get(index);
    }

    @Override
    public int getIconResId(int index) {
        // The modulo keeps the lookup in range: with four icons, page 5 gets the icon of page 1.
        return ICONS[index % ICONS.length];
    }

    @Override
    public String getTipsTag(int index) {
        // Only pages 1 and 3 carry a tag; every other index gets null.
        switch (index) {
            case 1:
                return "shopping";
            case 3:
                return "me";
            default:
                return null;
        }
    }
}
