/*
 * Holds the price, name and image widgets of one ProductAdapter row; the adapter keeps it in the
 * row's tag for reuse.
 */
package com.fenratix.customer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProductViewHolder2 {
	final ProductAdapter adapter;
	TextView             priceView;
	TextView             nameView;
	ImageView            image;

	ProductViewHolder2(ProductAdapter adapter) {
		this.adapter = adapter;
	}
}
