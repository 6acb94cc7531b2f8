/*
 * Holds the title and value TextViews of one summary row for CartAdapter, looked up once by id so
 * that binding code only needs to set their text.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratix.customer.R;

// 声明Summary相关的ViewHolder类
class SummaryViewHolder extends RecyclerView.ViewHolder {
	final CartAdapter adapter;
	TextView titleView;
	TextView valueView;

	public SummaryViewHolder(final CartAdapter adapter, final View itemView) {
		super(itemView);
		this.adapter = adapter;
		// 文本显示
		this.titleView = (TextView) itemView.findViewById(R.id.sd_cart_summary_item_title);
		this.valueView = (TextView) itemView.findViewById(R.id.sd_cart_summary_item_value);
	}
}
