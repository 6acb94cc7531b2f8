// Stand-in for the sticky-headers adapter interface (timehop sticky-headers-recyclerview's
// StickyRecyclerHeadersAdapter, here under the obfuscated name com.c.a.b_2 that the adapters use):
// f(position) is the header id of an item (negative: no header), a(parent) creates a header holder,
// c(holder, position) binds it.
package com.c.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface b_2<VH extends RecyclerView.ViewHolder> {
    long f(int position);

    VH a(ViewGroup parent);

    void c(VH holder, int position);
}
