/*
 * Holds one brand section's views for BrandAdapter: the title, the "more" link, and the left and
 * right layouts that the adapter empties and refills with product tiles on each bind. All of these
 * views are looked up once, here, from the item_brand layout the adapter inflates.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

// 品牌ViewHolder类
class BrandViewHolder extends RecyclerView.ViewHolder {
	final BrandAdapter adapter;
	
	// 声明线性相对布局
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	
	// 品牌标题
	TextView titleView;
	TextView moreButton;

	public BrandViewHolder(final BrandAdapter adapter, final View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.leftLayout = (LinearLayout) itemView
				.findViewById(R.id.brand_item_leftlayout);
		this.rightLayout = (LinearLayout) itemView
				.findViewById(R.id.brand_item_rightlayout);
		this.titleView = (TextView) itemView
				.findViewById(R.id.brand_item_title);
		this.moreButton = (TextView) itemView
				.findViewById(R.id.brand_item_more);
	}
}
