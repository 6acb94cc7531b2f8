// Stand-in for android.support.v7.widget.RecyclerView (support-v7 recyclerview, not served here): a ViewGroup that
// creates and binds a holder for every adapter item, lays them out in order (one a row, or in a grid's spans),
// binds them again when the adapter notifies, and scrolls vertically.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Unlike the real RecyclerView, which hands layout to its LayoutManager and keeps views only for
 * visible items, this stub creates, binds and keeps one child for every adapter item. It also lays
 * the children out itself, reading only the span count and span sizes of a GridLayoutManager.
 */
public class RecyclerView extends ViewGroup {
    @SuppressWarnings("rawtypes")
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<>();
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final State mState = new State();
    private OnScrollListener mScrollListener;
    private int mContentHeight, mPendingPosition = -1, mTouchSlop;
    private float mLastY;
    private boolean mBindPending;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            scheduleBind();
        }

        // Unlike the real one, which rebinds only the changed range, any range change here rebinds
        // every item.
        @Override
        public void onItemRangeChanged(int start, int count) {
            scheduleBind();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mObservers.remove(mObserver);
        mAdapter = adapter;
        removeAllViews();
        mHolders.clear();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            scheduleBind();
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        if (layout != null) layout.mRecyclerView = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        requestLayout();
        invalidate();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * This stub ignores the flag, whereas the real RecyclerView keeps it to avoid remeasuring
     * itself when adapter contents change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Scrolls so that the item at this adapter position is at the top (after the next layout if one is due). */
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        if (!isLayoutRequested()) applyPendingScroll();
    }

    /** The adapter position of a child view (children are the adapter's items in order). */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    /** As the real one, binds at the next layout pass (or main-loop turn), not while the adapter is being set up. */
    private void scheduleBind() {
        if (mBindPending) return;
        mBindPending = true;
        requestLayout();
        post(mBind);
    }

    private final Runnable mBind = new Runnable() {
        @Override
        public void run() {
            if (mBindPending && mAdapter != null) bindAll();
            mBindPending = false;
        }
    };

    private void bindAll() {
        mBindPending = false;
        int n = mAdapter.getItemCount();
        for (int i = 0; i < n; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder h = i < mHolders.size() ? mHolders.get(i) : null;
            if (h == null || h.mItemViewType != type) {
                if (h != null) removeView(h.itemView);
                h = mAdapter.onCreateViewHolder(this, type);
                h.mItemViewType = type;
                if (i < mHolders.size()) mHolders.set(i, h);
                else mHolders.add(h);
                addView(h.itemView, i);
            }
            mAdapter.onBindViewHolder(h, i);
        }
        while (mHolders.size() > n) removeView(mHolders.remove(mHolders.size() - 1).itemView);
        requestLayout();
        invalidate();
    }

    /** Measures (and, if layout, places) the children: rows of spans, item offsets from the decorations. */
    private int place(int width, boolean layout) {
        GridLayoutManager grid = mLayout instanceof GridLayoutManager ? (GridLayoutManager) mLayout : null;
        int spans = grid != null ? grid.getSpanCount() : 1;
        int inner = width - getPaddingLeft() - getPaddingRight();
        int used = 0, y = getPaddingTop(), rowHeight = 0;
        Rect offsets = new Rect(), r = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = Math.min(spans, grid != null ? grid.getSpanSizeLookup().getSpanSize(i) : 1);
            if (used + size > spans) {
                y += rowHeight;
                used = 0;
                rowHeight = 0;
            }
            offsets.setEmpty();
            for (ItemDecoration d : mDecorations) {
                r.setEmpty();
                d.getItemOffsets(r, child, this, mState);
                offsets.left += r.left;
                offsets.top += r.top;
                offsets.right += r.right;
                offsets.bottom += r.bottom;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cellLeft = getPaddingLeft() + inner * used / spans;
            int cellWidth = getPaddingLeft() + inner * (used + size) / spans - cellLeft;
            int avail = Math.max(0, cellWidth - offsets.left - offsets.right - lp.leftMargin - lp.rightMargin);
            int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(avail, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(ws, hs);
            if (layout) {
                int left = cellLeft + offsets.left + lp.leftMargin, top = y + offsets.top + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            rowHeight = Math.max(rowHeight, offsets.top + lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin + offsets.bottom);
            used += size;
        }
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mBindPending && mAdapter != null) bindAll();
        int width = MeasureSpec.getSize(widthSpec);
        mContentHeight = place(width, false);
        setMeasuredDimension(width, resolveSize(mContentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mContentHeight = place(r - l, true);
        scrollTo(0, getScrollY());
        applyPendingScroll();
    }

    private void applyPendingScroll() {
        if (mPendingPosition >= 0 && mPendingPosition < getChildCount()) {
            scrollTo(0, getChildAt(mPendingPosition).getTop() - getPaddingTop());
        }
        mPendingPosition = -1;
    }

    /**
     * Unlike the real RecyclerView, whose scrollTo only logs a warning and does not move, this
     * stub scrolls to the absolute offset, clamped to the content, and reports the change to the
     * scroll listener.
     */
    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, mContentHeight - getHeight()));
        int dy = y - getScrollY();
        super.scrollTo(0, y);
        if (dy != 0 && mScrollListener != null) mScrollListener.onScrolled(this, 0, dy);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(mContentHeight, getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) mLastY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getY() - mLastY) > mTouchSlop;
    }

    /**
     * Drags scroll only by the finger's movement, and there is no fling after the finger lifts,
     * unlike the real one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) scrollBy(0, (int) (mLastY - e.getY()));
        mLastY = e.getY();
        return true;
    }

    @Override
    public void onDraw(Canvas c) {
        for (ItemDecoration d : mDecorations) d.onDraw(c, this, mState);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : mDecorations) d.onDrawOver(c, this, mState);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onChanged();
        }

        public final void notifyItemChanged(int position) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeChanged(position, 1);
        }

        /** Insertions and removals move the positions of every later item: observers hear of a whole change. */
        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }
    }

    /**
     * Holds only the back-reference, and unlike the real LayoutManager it does no measuring,
     * layout or scrolling.
     */
    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;
    }

    public static abstract class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, parent.getChildAdapterPosition(view), parent);
        }
    }

    /**
     * This stub never calls onScrollStateChanged, unlike the real RecyclerView, which reports the
     * idle, dragging and settling states.
     */
    public static abstract class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class State {
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
