/*
 * Holds the sticky shop header's title and divider views, found by id when created; the adapter
 * sets the shop name and keeps the divider invisible.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratix.customer.R;

class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    final OrderDetailAdapter adapter;
    TextView sectionTitle;
    TextView divider;

    public SectionHeaderViewHolder(OrderDetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        sectionTitle = (TextView)view.findViewById(R.id.lblListHeader);
        divider = (TextView)view.findViewById(R.id.tv_divider);
    }
}
