/*
 * Holds the views of one card row for CartAdapter, found by id once in the constructor so that
 * binding code can set text, images and click handlers without repeating the lookups. It also
 * keeps a reference to its owning adapter.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratix.customer.R;

// 声明Card相关的ViewHolder类
class CardViewHolder extends RecyclerView.ViewHolder {
	final CartAdapter adapter;
	TextView titleView;
	TextView countView;
	TextView priceView;
	TextView labelView;
	TextView valueView;
	TextView hintView;
	ImageView photoView;
	ImageView plusView;
	ImageView minusView;
	ImageView moreView;

	public CardViewHolder(final CartAdapter adapter, final View itemView) {
		super(itemView);
		this.adapter = adapter;
		// 文本显示
		this.titleView = (TextView) itemView
				.findViewById(R.id.sd_card_item_title);
		this.countView = (TextView) itemView
				.findViewById(R.id.sd_card_item_subtitle);
		this.priceView = (TextView) itemView.findViewById(R.id.sd_card_item_price);
		this.labelView = (TextView) itemView.findViewById(R.id.sd_card_item_label);
		this.valueView = (TextView) itemView.findViewById(R.id.sd_card_item_value);
		this.hintView = (TextView) itemView.findViewById(R.id.sd_card_item_hint);
		
		this.photoView = (ImageView) itemView.findViewById(R.id.sd_card_item_photo);
		// plusView is bound to the sd_card_item_icon id and minusView to the sd_card_item_check
		// id, so code using these fields acts on those views.
		this.plusView = (ImageView) itemView.findViewById(R.id.sd_card_item_icon);
		this.minusView = (ImageView) itemView.findViewById(R.id.sd_card_item_check);
		this.moreView = (ImageView) itemView.findViewById(R.id.sd_card_item_more);
	}
}
