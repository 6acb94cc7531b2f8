// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh, not served here):
// a vertical layout wrapping its refreshable view. A pull down at the top calls the listener's
// onPullDownToRefresh, a pull up at the bottom (Mode.BOTH) its onPullUpToRefresh; no new pull starts until
// onRefreshComplete(). MANUAL_REFRESH_ONLY and DISABLED take no pulls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * The library's Mode also has PULL_FROM_END, for pulls from the end only; here those pulls
     * need BOTH.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH, MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    private int mPull; // 1: pulling down from the start, -1: pulling up from the end
    private final int mTouchSlop, mPullDistance;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /**
     * This only clears the flag; the library also hides its loading header, which this stub never
     * shows.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        if (mListener == null) return;
        if (fromStart) mListener.onPullDownToRefresh(this);
        else mListener.onPullUpToRefresh(this);
    }

    private void detectPull(float dy) {
        if (mPull != 0 || mRefreshing || mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY
                || Math.abs(dy) <= mTouchSlop) return;
        if (dy > 0 && !mRefreshableView.canScrollVertically(-1)) mPull = 1;
        else if (dy < 0 && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) mPull = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detectPull(ev.getY() - mDownY);
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return mMode != Mode.DISABLED && mMode != Mode.MANUAL_REFRESH_ONLY;
            case MotionEvent.ACTION_MOVE:
                detectPull(dy);
                if (mPull != 0) mRefreshableView.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The view snaps back even when a refresh starts; the library keeps its header
                // showing until onRefreshComplete().
                mRefreshableView.setTranslationY(0);
                if (mPull != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= mPullDistance) {
                    startRefresh(mPull > 0);
                }
                mPull = 0;
                return true;
        }
        return false;
    }
}
