/*
 * Wraps rows that need no binding: the header row and the bottom button row.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ButtonHolder extends RecyclerView.ViewHolder {
    final ShopAdapter owner;

    public ButtonHolder(ShopAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }
}
