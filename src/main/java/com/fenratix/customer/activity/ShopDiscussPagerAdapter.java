/*
 * Shows ShopDiscussActivity's fragmentList in a pager and titles its pages from a fixed two-entry
 * array of labels for reviews and shop information.
 */
package com.fenratix.customer.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ShopDiscussPagerAdapter extends FragmentPagerAdapter {
    private final String[] TITLE = new String[]{"评价", "店铺信息"};

    final ShopDiscussActivity activity;

    public ShopDiscussPagerAdapter(final ShopDiscussActivity activity,
                                   FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        return activity.fragmentList.get(i);
    }

    @Override
    public int getCount() {
        return activity.fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles repeat every two pages, so a fragment at position 2 would be titled like position
        // 0.
        return TITLE[position % TITLE.length];
    }
}
