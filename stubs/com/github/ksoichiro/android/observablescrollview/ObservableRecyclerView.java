// Stand-in for com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView (Android-ObservableScrollView,
// needs the unserved recyclerview-v7): the RecyclerView stand-in, reporting its scrolls and touches to callbacks.
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public class ObservableRecyclerView extends RecyclerView {
    private ObservableScrollViewCallbacks mCallbacks;
    private boolean mFirstScroll, mDragging;
    private int mPrevScrollY;
    private ScrollState mScrollState = ScrollState.STOP;

    /**
     * This is the only constructor here, but the library's class also has (Context, AttributeSet)
     * ones, so XML cannot inflate this stub.
     */
    public ObservableRecyclerView(Context context) {
        super(context);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks == null) return;
        // This stub passes t as it is, while the library works scrollY out from its children.
        mCallbacks.onScrollChanged(t, mFirstScroll, mDragging);
        mFirstScroll = false;
        mScrollState = t > mPrevScrollY ? ScrollState.UP : t < mPrevScrollY ? ScrollState.DOWN : ScrollState.STOP;
        mPrevScrollY = t;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mFirstScroll = mDragging = true;
                    mScrollState = ScrollState.STOP;
                    mCallbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
