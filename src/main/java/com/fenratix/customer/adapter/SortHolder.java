/*
 * Holds the category and sort halves of the sort row. onBindViewHolder puts the adapter's labels
 * into the two TextViews and attaches click listeners to the two layouts. The label views also
 * serve as anchors for the popups the listeners open.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

class SortHolder extends RecyclerView.ViewHolder {
    final ShopAdapter owner;
    LinearLayout categoryLayout;
    LinearLayout sortLayout;
    TextView categoryText;
    TextView sortText;

    public SortHolder(ShopAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.categoryLayout = (LinearLayout) itemView.findViewById(R.id.category_layout);
        this.sortLayout = (LinearLayout) itemView.findViewById(R.id.sort_layout);
        this.categoryText = (TextView) itemView.findViewById(R.id.category_label);
        this.sortText = (TextView) itemView.findViewById(R.id.sort_label);
    }
}
