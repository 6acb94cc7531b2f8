// Stand-in for the sticky-headers decoration (timehop sticky-headers-recyclerview's StickyRecyclerHeadersDecoration):
// above the first item of each header id it leaves room for and draws that id's header, and the header of the topmost
// item in view stays pinned at the top.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter mAdapter;
    private final HashMap<Long, RecyclerView.ViewHolder> mHeaders = new HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    /** Forgets the headers made so far, so they are made and bound again. */
    public void invalidateHeaders() {
        mHeaders.clear();
    }

    /** A view laid out before its data changed can stand at a position the adapter no longer has: it gets no header. */
    private static boolean inData(RecyclerView parent, int position) {
        return position >= 0 && position < parent.getAdapter().getItemCount();
    }

    private boolean hasNewHeader(int position) {
        long id = mAdapter.getHeaderId(position);
        return id >= 0 && (position == 0 || mAdapter.getHeaderId(position - 1) != id);
    }

    @SuppressWarnings("unchecked")
    private View header(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaders.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            int first = position;
            while (first > 0 && mAdapter.getHeaderId(first - 1) == id) first--;
            mAdapter.onBindHeaderViewHolder(holder, first);
            mHeaders.put(id, holder);
        }
        View view = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (view.isLayoutRequested() || view.getWidth() != width) {
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, inData(parent, position) && hasNewHeader(position) ? header(parent, position).getMeasuredHeight() : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int visibleTop = parent.getScrollY() + parent.getPaddingTop();
        boolean pinned = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean topmost = !pinned && child.getBottom() > visibleTop;
            if (topmost) pinned = true;
            if (!inData(parent, position) || mAdapter.getHeaderId(position) < 0 || !(topmost || hasNewHeader(position))) continue;
            View header = header(parent, position);
            int top = child.getTop() - header.getHeight();
            if (topmost) top = Math.max(top, visibleTop);
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }
}
