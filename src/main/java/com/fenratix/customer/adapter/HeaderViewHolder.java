/*
 * Wraps the header view that TagListAdapter shows at position zero, and keeps a reference back to
 * that adapter.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderViewHolder  extends RecyclerView.ViewHolder {

    final TagListAdapter adapter;

    public HeaderViewHolder(TagListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
