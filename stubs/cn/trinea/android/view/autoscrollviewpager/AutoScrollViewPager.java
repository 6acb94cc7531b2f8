// Stand-in for cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager (Trinea's auto-scroll-view-pager,
// not served here): a support-v4 ViewPager that, once started, turns to the next page (after the last, the first)
// every interval until stopped.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {
    private long mInterval = 1500;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        startAutoScroll((int) mInterval);
    }

    public void startAutoScroll(int delayTimeInMills) {
        removeCallbacks(mNext);
        postDelayed(mNext, delayTimeInMills);
    }

    public void stopAutoScroll() {
        removeCallbacks(mNext);
    }
}
