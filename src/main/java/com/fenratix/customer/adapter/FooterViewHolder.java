/*
 * Marks the footer row of OrderDiscussAdapter; its view is a bare TextView whose text the adapter
 * sets when binding.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {
	final OrderDiscussAdapter adapter;
	
	public FooterViewHolder(OrderDiscussAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
	}
}
