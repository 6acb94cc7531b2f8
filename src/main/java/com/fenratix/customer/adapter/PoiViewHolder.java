package com.fenratix.customer.adapter;

import android.widget.TextView;

/**
 * Holds a row's text view so PoiAdapter finds it once per inflated row.
 */
class PoiViewHolder {
	final PoiAdapter owner;
	TextView textView;
	
	PoiViewHolder(PoiAdapter owner) {
		this.owner = owner;
	}
}
