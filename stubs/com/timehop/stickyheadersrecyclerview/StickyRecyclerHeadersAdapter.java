// Stand-in for the sticky-headers adapter interface (timehop sticky-headers-recyclerview's
// StickyRecyclerHeadersAdapter): getHeaderId(position) is the header id of an item (negative: no header),
// onCreateHeaderViewHolder(parent) creates a header holder, onBindHeaderViewHolder(holder, position) binds it.
package com.timehop.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);
}
