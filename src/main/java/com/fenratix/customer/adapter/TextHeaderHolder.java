/*
 * Holds the search text row, whose item view is itself the TextView that receives searchKey.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TextHeaderHolder extends RecyclerView.ViewHolder {
    final ShopAdapter owner;

    public TextHeaderHolder(ShopAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }
}
