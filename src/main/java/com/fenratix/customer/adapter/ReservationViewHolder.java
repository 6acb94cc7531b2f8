/*
 * Holds the views of one reservation row for CartAdapter, each looked up once by id from the row
 * layout. It also sets two text colors when it is built: the status text takes the theme color and
 * the title takes black. Every row bound to this holder therefore starts with these colors unless
 * binding code changes them.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

// 声明预约ViewHolder类
class ReservationViewHolder extends RecyclerView.ViewHolder {
	final CartAdapter adapter;
	// 线性布局、相对布局
	RelativeLayout rootLayout;
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	// 文本显示
	TextView titleView;
	TextView subtitleView;
	TextView statusView;
	TextView priceView;
	TextView countView;
	TextView tagView;
	TextView detailView;
	// 图片显示
	ImageView iconView;
	ImageView arrowView;

	public ReservationViewHolder(final CartAdapter adapter, final View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.rootLayout = (RelativeLayout) itemView
				.findViewById(R.id.sd_cartitem_toplayout);
		// 文本格式设置
		this.titleView = (TextView) itemView
				.findViewById(R.id.sd_cartitem_title);
		this.subtitleView = (TextView) itemView
				.findViewById(R.id.sd_cartitem_subtitle);
		this.statusView = (TextView) itemView
				.findViewById(R.id.sd_cartitem_status);
		// The colors are resolved through adapter.context, so the adapter's context must already
		// be set when any holder is constructed.
		this.statusView.setTextColor(adapter.context.getResources().getColor(
				R.color.theme_color)); // 字体颜色
		// 布局设置
		this.leftLayout = (LinearLayout) itemView
				.findViewById(R.id.sd_cartitem_leftlayout);
		this.rightLayout = (LinearLayout) itemView
				.findViewById(R.id.sd_cartitem_rightlayout);
		this.priceView = (TextView) itemView
				.findViewById(R.id.sd_cartitem_price);
		this.countView = (TextView) itemView
				.findViewById(R.id.sd_cartitem_count);
		this.titleView.setTextColor(adapter.context.getResources().getColor(
				R.color.color_black));
		this.tagView = (TextView) itemView.findViewById(R.id.sd_cartitem_tag);
		this.detailView = (TextView) itemView
				.findViewById(R.id.sd_cartitem_detail);
		// 设置图片
		this.iconView = (ImageView) itemView
				.findViewById(R.id.sd_cartitem_icon);
		this.arrowView = (ImageView) itemView
				.findViewById(R.id.sd_cartitem_arrow);
	}
}
