/*
 * Looks up the text views and container of one item_red row once, when the holder is created, so
 * RedAdapter's binding only sets text, colours, background and click handling.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

class RedViewHolder extends RecyclerView.ViewHolder {

	final RedAdapter owner;

	TextView nameView;
	TextView moneyView;
	TextView unitView;
	TextView tipView;
	TextView dateView;
	RelativeLayout container;

	public RedViewHolder(RedAdapter owner, View v) {
		super(v);
		this.owner = owner;

		nameView = (TextView) v.findViewById(R.id.name);
		moneyView = (TextView) v.findViewById(R.id.money);
		dateView = (TextView) v.findViewById(R.id.date);
		// The view with this id must be a RelativeLayout, or this cast throws when the holder is
		// created.
		container = (RelativeLayout) v.findViewById(R.id.containter);
		unitView = (TextView) v.findViewById(R.id.unit);
		tipView = (TextView) v.findViewById(R.id.tip);
	}
}
