// Stand-in for com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
// (Android-ObservableScrollView): what an ObservableRecyclerView reports.
package com.github.ksoichiro.android.observablescrollview;

public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
