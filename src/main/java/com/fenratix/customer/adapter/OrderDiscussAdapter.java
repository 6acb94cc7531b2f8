/*
 * Lists an order's reviews in a RecyclerView and can add one footer row of text after them. Both
 * getItemCount and getItemViewType read showFooter, so setFooterText flips that flag and then
 * sends the matching insert, change or remove notice. Footer rows get a FooterViewHolder over a
 * plain TextView; every other row gets a DiscussViewHolder inflated from item_discuss.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.OrderDiscussRes;

import java.util.List;

/**
 *
 * 订单评价列表适配器，可在列表末尾显示一行提示文字
 *
 */
public class OrderDiscussAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<OrderDiscussRes> discussList;
	
	/**
	 * True while the footer row is present; it sits at the last position, one past the reviews.
	 */
	private boolean showFooter;
	private String footerText;

	public OrderDiscussAdapter( Context context,  List<OrderDiscussRes> discussList) {
		this.context = context;
		this.discussList = discussList;
	}
	 
	@Override
	public int getItemCount() {
		// A null list yields 0 even when a footer is set.
		return discussList == null ? 0 : (showFooter ? discussList.size() + 1 : discussList.size());
	}
	@Override
	public int getItemViewType(int position) {
		// Type 5 marks the footer and 1 marks every review row.
		return showFooter && position == getItemCount() - 1 ? 5 : 1;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		if (viewType == 5) {
			TextView footerTextView = new TextView(context);
			footerTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			footerTextView.setGravity(Gravity.CENTER);
			viewHolder = new FooterViewHolder(this, footerTextView);
		} else {
			View view = View.inflate(context, R.layout.item_discuss, null);
			viewHolder = new DiscussViewHolder(this, view);
		}
		return viewHolder;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof FooterViewHolder) {
			((TextView) holder.itemView).setText(footerText);
		} else {
			OrderDiscussRes discuss = discussList.get(position);
			DiscussViewHolder discussHolder = (DiscussViewHolder) holder;
			// Stars arrive as text and must parse as an integer, or parseInt throws
			// NumberFormatException.
			discussHolder.ratingBar.setProgress(Integer.parseInt(discuss.getStars()));
			if (TextUtils.isEmpty(discuss.getName())) {
				discussHolder.nameView.setText("");
			} else {
				discussHolder.nameView.setText("" + discuss.getName());
			}
			if (TextUtils.isEmpty(discuss.getDiscuss())) {
				discussHolder.discussView.setVisibility(View.GONE);
				discussHolder.discussView.setText("");
			} else {
				discussHolder.discussView.setVisibility(View.VISIBLE);
				discussHolder.discussView.setText("" + discuss.getDiscuss());
			}
			discussHolder.timeView.setText("" + discuss.getTime());
		}
	}
	/**
	 * Empty text removes the footer; any other text adds the footer or updates it. With 3 reviews,
	 * adding sets showFooter so the count becomes 4 and position 3 is inserted. Removing clears
	 * the flag first, so the count drops to 3 and getItemCount() gives the old footer index, 3.
	 */
	public void setFooterText(String footerText) {
		if (TextUtils.isEmpty(footerText)) {
			if (showFooter) {
				showFooter = false;
				notifyItemRemoved(getItemCount());
			}
		} else {
			this.footerText = footerText;
			if (showFooter) {
				notifyItemChanged(getItemCount() - 1);
			} else {
				showFooter = true;
				notifyItemInserted(getItemCount() - 1);
			}
		}
	}
}
