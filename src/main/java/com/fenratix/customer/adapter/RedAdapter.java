/*
 * Binds a RecyclerView list of Red items, showing each one's name, formatted money and end date.
 * Items whose overdue flag is not 1 get the active background and colours, and tapping them opens
 * MeRedDetailActivity with the item. Overdue items get a grey background, the vermiliond colour on
 * all text and no click handler. addReds appends more items to the same list and refreshes every
 * row.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.MeRedDetailActivity;
import com.fenratix.customer.model.Red;
import com.fenratix.customer.util.PriceFormatter;

import java.util.List;

public class RedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<Red> reds;
	Context context;
	
	public RedAdapter(Context context, List<Red> reds) {
		super();
		this.context = context;
		this.reds = reds;
	}

	@Override
	public int getItemCount() {
		return reds.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Delegates to createHolder, which is public and can also be called directly.
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final Red red = reds.get(position);
		RedViewHolder vh = (RedViewHolder) holder;
		vh.nameView.setText(red.getName());
		vh.moneyView.setText(PriceFormatter.formatYuanSmart(red.getMoney()));
		// The getEndtime value is turned into a display date by DateUtils.longToDate2.
		vh.dateView.setText(org.kymjs.kjframe.utils.DateUtils.longToDate2(red.getEndtime()));
		//有效
		if (red.getOverdue()!=1) {
			vh.container.setBackgroundResource(R.drawable.shape_red_bg);
			vh.unitView.setTextColor(Color.rgb(255, 91, 59));
			vh.tipView.setTextColor(Color.rgb(153, 153, 153));
			vh.nameView.setTextColor(Color.rgb(102, 102, 102));
			vh.dateView.setTextColor(Color.rgb(153, 153, 153));
			vh.moneyView.setTextColor(Color.rgb(255, 91, 59));
			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, MeRedDetailActivity.class);
					i.putExtra("red", red);
					context.startActivity(i);
				}
			});
		} else {
			// The listener is cleared because holders are recycled; otherwise a holder last bound
			// to a valid item would still open the detail screen.
			vh.itemView.setOnClickListener(null);
			vh.unitView.setTextColor(context.getResources().getColor(R.color.vermiliond));
			vh.tipView.setTextColor(context.getResources().getColor(R.color.vermiliond));
			vh.nameView.setTextColor(context.getResources().getColor(R.color.vermiliond));
			vh.dateView.setTextColor(context.getResources().getColor(R.color.vermiliond));
			vh.moneyView.setTextColor(context.getResources().getColor(R.color.vermiliond));
			vh.container.setBackgroundResource(R.drawable.shape_red_bg_grey);
		}
	}

	public void addReds(List<Red> list) {
		// This adds to the list passed to the constructor, so the caller's list grows too.
		// notifyDataSetChanged then rebinds all rows, not just the new range.
		reds.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*********************** 自定义方法 *************************/

	public RedViewHolder createHolder(ViewGroup parent, int viewType) {
		// Inflated with no parent, so the root layout_* attributes of item_red are not applied to
		// the row.
		View v = View.inflate(context, R.layout.item_red, null);
		return new RedViewHolder(this, v);
	}

}
