// Part of the stand-ins for com.viewpagerindicator (ViewPagerIndicator, not served here): support-v4 r7's ViewPager
// takes one OnPageChangeListener, so the indicators set on one pager (e.g. tabs and a line) share this one.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

final class PageFollowers implements ViewPager.OnPageChangeListener {
    private static final WeakHashMap<ViewPager, PageFollowers> ALL = new WeakHashMap<>();
    private final ArrayList<WeakReference<ViewPager.OnPageChangeListener>> mFollowers = new ArrayList<>();

    static void follow(ViewPager pager, ViewPager.OnPageChangeListener indicator) {
        PageFollowers f = ALL.get(pager);
        if (f == null) ALL.put(pager, f = new PageFollowers());
        // The indicator is held weakly, so one that nothing else references stops getting page
        // events; the library's indicator is held by its pager as the listener.
        f.mFollowers.add(new WeakReference<>(indicator));
        pager.setOnPageChangeListener(f);
    }

    private ArrayList<ViewPager.OnPageChangeListener> live() {
        ArrayList<ViewPager.OnPageChangeListener> live = new ArrayList<>();
        for (int i = mFollowers.size() - 1; i >= 0; i--) {
            ViewPager.OnPageChangeListener l = mFollowers.get(i).get();
            if (l == null) mFollowers.remove(i);
            else live.add(0, l);
        }
        return live;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (ViewPager.OnPageChangeListener l : live()) l.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        for (ViewPager.OnPageChangeListener l : live()) l.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (ViewPager.OnPageChangeListener l : live()) l.onPageScrollStateChanged(state);
    }
}
