/*
 * Wraps the full-width ImageView that ProductAdapter2 uses for its tag image and banner cells,
 * which need no binding.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ProductImageHolder extends RecyclerView.ViewHolder {

    final ProductAdapter2 adapter;


    public ProductImageHolder(ProductAdapter2 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

    }
}
