// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView (an add-on to
// Android-PullToRefresh, not served here): pull-to-refresh around an ObservableRecyclerView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

public class PullToRefreshObservableRecyclerView extends PullToRefreshBase<ObservableRecyclerView> {
    public PullToRefreshObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new ObservableRecyclerView(context);
    }
}
