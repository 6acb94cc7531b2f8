/*
 * Supplies the pages and tab titles for a two-tab order pager. The page count and each page come
 * from the owning OrderFragment's fragmentList, which is read on every call, so changes to that
 * list show up the next time the pager queries it.
 */
package com.fenratix.customer.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class OrderPagerAdapter extends FragmentPagerAdapter {
    final OrderFragment fragment;
    public OrderPagerAdapter(OrderFragment orderFragment, FragmentManager fm) {
        super(fm);
        fragment = orderFragment;
    }
    private final String[] TITLE = { "进行中", "已完成"};

    @Override
    public int getCount() {
        return fragment.fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position is taken modulo the two titles, so it never goes past the array: position 0
        // gives "进行中", 1 gives "已完成", and 2 would wrap back to "进行中".
        return TITLE[position % TITLE.length];
    }

}
