/*
 * Holds the widgets of one review row for OrderDiscussAdapter. It looks up the rating bar and the
 * name, text and time labels once, so each later bind only fills them in.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.view.CustomRatingbar;

class DiscussViewHolder extends RecyclerView.ViewHolder {
	final OrderDiscussAdapter adapter;
	CustomRatingbar ratingBar;
	TextView nameView;
	TextView discussView;
	TextView timeView;
	
	public DiscussViewHolder(OrderDiscussAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		ratingBar = (CustomRatingbar) view.findViewById(R.id.ratingBar);
		// The two star drawables are set once, when the holder is created. Binding then only
		// changes the progress, which stays valid when the row is recycled.
		ratingBar.initStars(R.drawable.xing1, R.drawable.xing2);
		nameView = (TextView) view.findViewById(R.id.name);
		discussView = (TextView) view.findViewById(R.id.discuss);
		timeView = (TextView) view.findViewById(R.id.time);
	}
}
