/*
 * Pages through the views held in SplashActivity.views, adding each one to the container when the
 * pager builds it and removing it when the pager destroys it.
 */
package com.fenratix.customer.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class SplashPagerAdapter extends PagerAdapter {

    final SplashActivity activity;

    SplashPagerAdapter(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough to match them.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.views.get(position));
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        container.addView(activity.views.get(position));
        return activity.views.get(position);
    }
}
