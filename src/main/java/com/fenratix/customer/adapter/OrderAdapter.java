/*
 * Shows a customer's orders in a RecyclerView. Each row lists the order's shops with image, name
 * and amount, an optional pickup code, and action buttons chosen by the order's state code. Rows
 * are OrderViewHolder instances created here, and because holders are reused between orders,
 * binding rebuilds the shop rows and resets the buttons. Taps open the order detail screen, the
 * review screen or a share, or hand the order to OrderActions for refresh, payment, cancel, delete
 * and receipt confirmation. Binding also writes the summed shop totals back into the Order.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.OrderDetailActivity;
import com.fenratix.customer.activity.OrderDiscuss;
import com.fenratix.customer.model.Order;
import com.fenratix.customer.model.Shop;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.OrderActions;
import com.fenratix.customer.util.WeChatShare;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人订单信息适配器
 *
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Used to inflate rows, build the shop views in code, start activities and pass to
	 * OrderActions and WeChatShare.
	 */
	Context        context;
	/**
	 * May be null, in which case the list shows no rows; setOrders swaps it.
	 */
	private List<Order> orders;
	private DisplayImageOptions imageOptions;

	public OrderAdapter(Context context, List<Order> orders) {
		super();
		this.context = context;
		this.orders = orders;
		// Built once and shared by every shop image. The shop placeholder shows while an image
		// loads and when it fails, and loaded images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.fenratix_shop).showImageOnFail(R.drawable.fenratix_shop).build();
	}

	@Override
	public int getItemCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row uses the same layout, so viewType is ignored. The view is inflated without a
		// parent, and RecyclerView attaches it.
		View view = View.inflate(context, R.layout.item_order, null);
		return new OrderViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Held in finals so the click listeners created below can capture them.
		final Order order = orders.get(position);
		final String finalOrderId = order.getOrderid();

		OrderViewHolder vg = (OrderViewHolder) holder;
		vg.itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("orderid", finalOrderId);
				// True only when the first shop exists and its issmallshop is 1; a null or empty
				// shop list sends false.
				intent.putExtra("issmallshop", order.getShops() != null && order.getShops().size() > 0
						&& order.getShops().get(0).getIssmallshop() == 1);
				context.startActivity(intent);
			}
		});
		vg.orderIdView.setText(order.getOrderidview());
		vg.stateText.setText(order.getStatedesc());
		// Clears the shop rows left over from the order this recycled holder showed last; without
		// this, rows would pile up.
		vg.shopsLayout.removeAllViews();
		if (order.getShops()!=null) {
			// Sum of the shop totals, in the same units getTotal returns; for shops of 1200 and
			// 350 it ends at 1550.
			int goodsTotal = 0;
			for (Shop shop : order.getShops()) {
				LinearLayout shopLinearLayout = new LinearLayout(context);
				// 7 dp above and below each shop row, converted to pixels for the screen density.
				shopLinearLayout.setPadding(0, org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 7.0F), 0,
						org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 7.0F));
				shopLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				shopLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

				RelativeLayout imageLayout = new RelativeLayout(context);
				// A fixed 60 dp square for the shop image; FIT_XY stretches the picture to fill
				// it.
				ViewGroup.LayoutParams imageLayoutParams = new ViewGroup.LayoutParams(
						org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 60.0F), org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 60.0F));
				imageLayout.setLayoutParams(imageLayoutParams);
				ImageView view = new ImageView(context);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 60.0F), org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 60.0F));
				view.setLayoutParams(layoutParams);
				imageLayout.addView(view);
				ImageLoader.getInstance().displayImage(shop.getShopperimg(), view, imageOptions);

				shopLinearLayout.addView(imageLayout);

				TextView shopName = new TextView(context);
				shopName.setTextColor(Color.BLACK);
				shopName.setPadding(org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 10.0F),
						org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 5.0F), 0, org.kymjs.kjframe.utils.DensityUtils.dip2px(context, 5.0F));

				// The shop name, an empty line, then the yuan sign and the total formatted by
				// CartViewUpdater.
				shopName.setText(shop.getShopLongName() + "\n\n￥" + CartViewUpdater.formatYuan(shop.getTotal()));

				goodsTotal += shop.getTotal();

				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				shopLinearLayout.setLayoutParams(params);
				shopLinearLayout.addView(shopName);

				vg.shopsLayout.addView(shopLinearLayout);
			}
			// Writes the sum into the model during binding, so it is recomputed each time the row
			// is bound.
			order.setGoodsbuytotalmoney(goodsTotal);
		}
		// The pickup code shows only when it has exactly four characters. Anything else, including
		// null or empty, blanks the text and hides it with INVISIBLE, which keeps its space.
		if (!TextUtils.isEmpty(order.getConfirmcode())) {
			if (order.getConfirmcode().length() == 4) {
				vg.confirmCodeView.setVisibility(View.VISIBLE);
				String text = "收货码:" + order.getConfirmcode() + "\n收到商品后将收货码告知配送员";
				SpannableString spannable = new SpannableString(text);
				// The prefix label is four characters long, so the code spans indices 4 to 7 (the
				// end, 8, is exclusive). Index 8 is the newline, and the hint from index 9 to the
				// end is drawn at 0.6 size. Any other code length would shift these offsets, which
				// is why the length is checked first.
				spannable.setSpan(new ForegroundColorSpan(Color.rgb(255, 91, 59)), 4, 8,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannable.setSpan(new RelativeSizeSpan(1.1f), 4, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannable.setSpan(new StyleSpan(Typeface.BOLD), 4, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannable.setSpan(new RelativeSizeSpan(0.6f), 9, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				vg.confirmCodeView.setText(spannable);
			} else {
				vg.confirmCodeView.setText("");
				vg.confirmCodeView.setVisibility(View.INVISIBLE);
			}
		} else {
			vg.confirmCodeView.setText("");
			vg.confirmCodeView.setVisibility(View.INVISIBLE);
		}
		// Hidden first because only states 1, 8, 19, 20 and 21 show it; otherwise a recycled
		// holder would keep it from the previous order.
		vg.commentButton.setVisibility(View.GONE);
		// Each branch sets the visibility of the action area and buttons and replaces some
		// listeners. A widget that a branch leaves untouched keeps whatever the previous binding
		// left on it.
		switch (order.getStatecode()) {
		// State 1 hides the code again even after the check above. The secondary button refreshes
		// the order, the primary button calls openOrderDetail, and the more button deletes the
		// order.
		case 1:
			vg.actionLayout.setVisibility(View.VISIBLE);
			vg.confirmCodeView.setVisibility(View.INVISIBLE);
			vg.divider.setVisibility(View.VISIBLE);
			vg.commentButton.setVisibility(View.VISIBLE);
			vg.commentButton.setText("刷新");
			vg.commentButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderActions.fetchOrder(context, order);
				}
			});
			vg.primaryButton.setEnabled(true);
			vg.primaryButton.setText("去付款");
			vg.primaryButton.setVisibility(View.VISIBLE);
			vg.primaryButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderActions.openOrderDetail(context, order);
				}
			});
			vg.moreButton.setVisibility(View.VISIBLE);
			vg.moreButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderActions.deleteOrder(context, finalOrderId);
				}
			});
			break;
		// State 2 shows a cancel label on a disabled primary button with no new listener and hides
		// the more button.
		case 2:
			vg.actionLayout.setVisibility(View.VISIBLE);
			vg.divider.setVisibility(View.VISIBLE);
			vg.primaryButton.setText("取消订单");
			vg.primaryButton.setEnabled(false);
			vg.primaryButton.setVisibility(View.VISIBLE);
			vg.moreButton.setVisibility(View.GONE);
			break;
		// State 3 shows the same cancel label, enabled this time and wired to
		// OrderActions.cancelOrder.
		case 3:
			vg.actionLayout.setVisibility(View.VISIBLE);
			vg.divider.setVisibility(View.VISIBLE);
			vg.primaryButton.setEnabled(true);
			vg.primaryButton.setText("取消订单");
			vg.primaryButton.setVisibility(View.VISIBLE);
			vg.primaryButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderActions.cancelOrder(context, order);
				}
			});
			vg.moreButton.setVisibility(View.GONE);
			break;
			
		// States 4 to 7 share one branch, in which the primary button confirms receipt through
		// OrderActions.confirmReceipt.
		case 4:
		case 5:
		case 6:
		case 7:
			vg.actionLayout.setVisibility(View.VISIBLE);
			vg.divider.setVisibility(View.VISIBLE);
			vg.moreButton.setVisibility(View.GONE);
			vg.primaryButton.setEnabled(true);
			vg.primaryButton.setVisibility(View.VISIBLE);
			vg.primaryButton.setText("确认收货");
			vg.primaryButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderActions.confirmReceipt(context, order);
				}
			});
			break;
		// States 8 and 19 to 21 hide the code, and they show a review button that opens
		// OrderDiscuss only while getComments() is 0.
		case 8:
		case 19:
		case 20:
		case 21:
			vg.actionLayout.setVisibility(View.VISIBLE);
			vg.confirmCodeView.setVisibility(View.INVISIBLE);
			vg.divider.setVisibility(View.VISIBLE);
			if (order.getComments() == 0) {
				vg.commentButton.setVisibility(View.VISIBLE);
				vg.commentButton.setText("评价");
				vg.commentButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, OrderDiscuss.class);
						intent.putExtra("orderid", finalOrderId);
						context.startActivity(intent);
					}
				});
			}
			// Sharing is offered only when the first shop exists and its issmallshop is not 1.
			// Otherwise, including when the shop list is null or empty, the primary button is
			// hidden.
			if (order.getShops() != null && order.getShops().size() > 0
					&& order.getShops().get(0).getIssmallshop() != 1) {
				vg.primaryButton.setEnabled(true);
				vg.primaryButton.setText("分享");
				vg.primaryButton.setVisibility(View.VISIBLE);
				vg.primaryButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						WeChatShare.shareOrder(context, v, finalOrderId);
					}
				});
			} else {
				vg.primaryButton.setVisibility(View.GONE);
			}
			vg.moreButton.setVisibility(View.VISIBLE);
			vg.moreButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderActions.deleteOrder(context, finalOrderId);
				}
			});
			break;
		// States 9 to 11 and 13 to 18 hide the action area and divider but set the more button to
		// delete. State 12 is not listed and falls to default.
		case 9:
		case 10:
		case 11:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			vg.primaryButton.setVisibility(View.GONE);
			vg.moreButton.setVisibility(View.VISIBLE);
			vg.moreButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderActions.deleteOrder(context, finalOrderId);
				}
			});
			vg.actionLayout.setVisibility(View.GONE);
			vg.divider.setVisibility(View.GONE);
			break;
		// Any other state, including 0 and 12, keeps the action area visible but hides the primary
		// and more buttons.
		default:
			vg.actionLayout.setVisibility(View.VISIBLE);
			vg.divider.setVisibility(View.VISIBLE);
			vg.moreButton.setVisibility(View.GONE);
			vg.primaryButton.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Only swaps the list; the RecyclerView redraws only after the caller sends a notify call.
	 */
	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}
}
