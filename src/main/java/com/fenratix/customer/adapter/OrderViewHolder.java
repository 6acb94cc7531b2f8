/*
 * Caches the widgets of one order row from item_order, so OrderAdapter can fill and toggle them on
 * every bind without searching the layout again.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

class OrderViewHolder extends RecyclerView.ViewHolder {
	final OrderAdapter adapter;
	TextView            orderIdView;
	View                divider;
	LinearLayout        actionLayout;
	LinearLayout        shopsLayout;
	TextView            stateText;
	/**
	 * An image used as a button, which OrderAdapter wires to delete the order in some states.
	 */
	ImageView           moreButton;
	TextView            confirmCodeView;
	/**
	 * A TextView acting as a button; OrderAdapter changes its label, enabled state and listener
	 * according to the order state.
	 */
	TextView            primaryButton;
	TextView            commentButton;

	public OrderViewHolder(OrderAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		orderIdView = (TextView) view.findViewById(R.id.order_id);
		divider = view.findViewById(R.id.middle_divider);
		actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
		shopsLayout = (LinearLayout) view.findViewById(R.id.shop_layout);
		stateText = (TextView) view.findViewById(R.id.order_state_text);
		moreButton = (ImageView) view.findViewById(R.id.more_button);
		confirmCodeView = (TextView) view.findViewById(R.id.confirm_code);
		primaryButton = (TextView) view.findViewById(R.id.action_button);
		commentButton = (TextView) view.findViewById(R.id.comment_button);
	}
}
