/*
 * Lays out one order's detail screen in a RecyclerView: position 0 is an order header, the
 * products of every shop list follow in order, and the last position is a summary footer.
 * getItemCount sums the product counts and, as a side effect, rebuilds the section start table and
 * shop title array. getSectionForPosition, getPositionForSection, getSections and the
 * sticky-header methods read those arrays, so getItemCount must run before any of them. Shop
 * titles take no list positions; they are sticky headers grouped by getHeaderId. The header uses a
 * refund layout or a status layout depending on the order state.
 */
package com.fenratix.customer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.SectionIndexer;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.MeBalanceActivity;
import com.fenratix.customer.activity.OrderReView;
import com.fenratix.customer.model.Order;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Shoppinglist;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.view.DialogActionListener;
import com.fenratix.customer.view.OnChronometerListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.DateUtils;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements SectionIndexer, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
	/**
	 * Shop lists of the order; each list's products take consecutive positions after the header.
	 */
	private List<Shoppinglist> shoppingLists;
	/**
	 * Order bound into the header and footer; setOrder replaces it together with shoppingLists.
	 */
	Order order;
	int base = 0;
	/**
	 * Used to inflate rows, show the call dialog and start activities; the comment button casts it
	 * to Activity.
	 */
	Context context;
	/**
	 * First adapter position of each shop's products, indexed by section and rebuilt in
	 * getItemCount.
	 */
	private int[] sectionPositions;
	/**
	 * Shop name per section, the same length as sectionPositions, and also what getSections
	 * returns.
	 */
	private String[] sectionTitles;
	private DisplayImageOptions deliverImageOptions;

	private DisplayImageOptions productImageOptions;
	/**
	 * Loaded once and shared by whichever step icon is current.
	 */
	private Animation animation;
	/**
	 * Discount badge for the price text, created on the first discounted product and then reused.
	 */
	private Drawable discountDrawable;

	public OrderDetailAdapter(Context context, List<Shoppinglist> choices,
			Order order) {
		this.context = context;
		this.shoppingLists = choices;
		this.order = order;

		// Product images show the same placeholder while loading and on failure, and are cached in
		// memory and on disk.
		productImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_image_failed)
				.showImageOnFail(R.drawable.default_image_failed).build();

		// Deliverer avatars fall back to the default avatar while loading and on failure.
		deliverImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.defaultavatar)
				.showImageOnFail(R.drawable.defaultavatar)
				.build();

		animation = AnimationUtils.loadAnimation(context, R.anim.applipay_bottom_in);

	}

	/**
	 * Starts at 1 because position 0 is the order header, and each shop's start is the previous
	 * start plus its product count. For example, shops with 3 and 2 products give [1, 4].
	 */
	private int[] computeSectionStarts() {
		int choiceCount = shoppingLists.size();

		int[] positions = new int[choiceCount];

		// 头部占一个位置
		int currentPosition = 1;
		for (int currentSection = 0; currentSection < choiceCount; ++currentSection) {
			positions[currentSection] = currentPosition;
			// 累加每个店铺的商品数量
			currentPosition += shoppingLists.get(currentSection)
					.getProducts().size();
		}

		return positions;
	}

	/**
	 * Needs sectionPositions already filled, because its length sets the number of titles.
	 */
	private String[] computeShopNames() {
		String[] sectionTitles = new String[sectionPositions.length];
		for (int i = 0; i < sectionPositions.length; i++) {
			sectionTitles[i] = shoppingLists.get(i).getShopname();
		}
		return sectionTitles;
	}

	private boolean isHeaderPosition(int position) {
		return position == 0;
	}

	/**
	 * Calls getItemCount, so this check also rebuilds the section arrays.
	 */
	private boolean isFooterPosition(int position) {
		return position == getItemCount() - 1;
	}

	/**
	 * Returns the products of all shops plus two, for the order header and the footer. Shops with
	 * 3 and 2 products give 7, with the footer at 6. An empty list still gives 2, while a null
	 * list gives 0 and leaves the section arrays unchanged.
	 */
	@Override
	public int getItemCount() {
		if (shoppingLists != null) {
			int totalCount = 0;

			for (Shoppinglist choice : shoppingLists) {
				int chosenCount = 0;
				List<Product> products = choice.getProducts();

				chosenCount += products.size();
				// 计算出订单中所有商品的数量和
				totalCount += chosenCount;
			}
			// 每个清单前面都加了一个头部
			sectionPositions = computeSectionStarts();
			// 每个清单的店名都当作头部的数据传入SectionHeaderViewHolder中
			sectionTitles = computeShopNames();
			// 加上订单头部和底部各一个位置
			return totalCount + 2;
		} else {
			return 0;
		}
	}

	/**
	 * Type 0 is the order header, 2 the footer and 1 every product row; onCreateViewHolder
	 * switches on these values.
	 */
	@Override
	public int getItemViewType(int position) {

		if (isHeaderPosition(position)) {
			return 0;
		} else if (isFooterPosition(position)) {

			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		RecyclerView.ViewHolder holder=null;
		View view = View.inflate(context, R.layout.shop_title, null);
		holder=new SectionHeaderViewHolder(this, view) ;
		return holder;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == 0) {
			// States 9, 13, 16, 17 and 18 get the refund layout, unless the pay status is missing
			// or its paytype is 1, which the footer labels as cash on delivery. All other orders
			// get the status layout.
			if ((order.getStatecode() == 9 || order.getStatecode() == 13
					|| order.getStatecode() == 16 || order.getStatecode() == 17 || order
					.getStatecode() == 18) && order.getPayment().getPayStatus()!=null&& order.getPayment().getPayStatus().getPaytype()!=1) {
				View view = View.inflate(context,
						R.layout.order_detail_title_refund, null);
				holder = new RefundViewHolder(this, view);
			} else {
				View view = View.inflate(context,
						R.layout.order_detail_title, null);
				holder = new OrderStatusViewHolder(this, view);
			}

		} else if (viewType != 2) {
			// Any type other than 0 and 2 is a product row.
			View view = View.inflate(context, R.layout.shop_goods_list, null);
			holder = new ProductViewHolder(this, view);

		} else {
			// 初始化底部布局
			View view = View.inflate(context, R.layout.order_detail_footer,
					null);
			holder = new OrderSummaryViewHolder(this, view);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof OrderStatusViewHolder) {
			/**
			 * 头部的数据在这里设定
			 */
			OrderStatusViewHolder title = (OrderStatusViewHolder) holder;
			title.statusText.setText("订单状态：" + order.getStatedesc());
			// The deliverer block is shown only when the deliverer has a name. Avatar, name, phone
			// and praise count all come from that same deliverer object.
			if (order.getDelivering().getDeliver().getName() != null) {
				title.deliverLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						order.getDelivering().getDeliver().staffimg,
						title.deliverAvatar, deliverImageOptions);
				title.deliverName.setText(order.getDelivering().getDeliver()
						.staffname);
				title.callLayout
						.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The call starts only after the user confirms in the dialog, and
                                // it dials the deliverer's staffphone with ACTION_CALL.
                                DialogUtils.showDialog(context, "提示", "您是否要拨打配送员电话：" + order.getDelivering().getDeliver().staffphone, true, "是", "否", new DialogActionListener() {
                                    @Override
                                    public void onClick(Dialog d) {
                                        d.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.getDelivering().getDeliver().staffphone));
                                        context.startActivity(intent);
                                    }
                                });

                            }
                        });
				title.deliverPhone.setText(order.getDelivering().getDeliver().staffphone);
				title.praiseCount.setText(order.getDelivering().getDeliver().getPraiseno()+"");
			} else {
				title.deliverLayout.setVisibility(View.GONE);
			}

			// The review entry appears for states 8, 19, 20 and 21 when the order has no discuss
			// text yet.
			if ((order.getStatecode() == 8 || order.getStatecode() == 19
					|| order.getStatecode() == 20 || order.getStatecode() == 21)
					&& TextUtils.isEmpty(order.getDiscuss())) {
				title.commentLayout.setVisibility(View.VISIBLE);
				title.commentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Passes the order id and the deliverer's praise count, image and name.
						// The context must be an Activity because of the cast, and the result
						// returns to it under request code 1000.
						Intent intent = new Intent(context, OrderReView.class);
						intent.putExtra("orderid", order.getOrderid());
						intent.putExtra("praiseno", order.getDelivering().getDeliver().getPraiseno());
						intent.putExtra("staffimg", order.getDelivering().getDeliver().staffimg);
						intent.putExtra("staffname", order.getDelivering().getDeliver().staffname);
						((Activity) context).startActivityForResult(intent, 1000);
					}
				});
			} else {
				title.commentLayout.setVisibility(View.GONE);
			}

			title.receiverName.setText(order.getAddress().getName()+"");
			title.receiverPhone.setText(order.getAddress().getMobile()+"");
			// A missing province, or one equal to the city, is blanked so the joined address does
			// not name the city twice. The change is made on the order's own address object, so it
			// stays for later binds.
			if (order.getAddress().getProvince() == null
					|| order.getAddress().getProvince().equals(order.getAddress().getCity())) {
				order.getAddress().setProvince("");
			}
			// Joins the address parts without separators and turns any "--" in the street part
			// into a space.
			title.address.setText(order.getAddress().getProvince()
					+ order.getAddress().getCity()
					+ order.getAddress().getDist()
					+ order.getAddress().getAddr().replace("--", " "));
			final long startTime =order.getCart().getDeliverydate();

			final long endTime = order.getCart().getDeliveryEndDate();
			// State 1, awaiting payment, overrides the delivery window. Otherwise equal start and
			// end times mean immediate delivery, and different ones are shown as a range.
			if(order.getStatecode()==1){
				title.deliveryTime.setText("订单待支付");
			}else{
				if (endTime - startTime == 0) {
					title.deliveryTime.setText("立即配送");
				} else {
					title.deliveryTime.setText(DateUtils
							.formatDateTime(startTime) + "——"
							+ DateUtils.longToDate5(endTime));
				}
			}

			// Hidden first because holders are reused; only states 4 to 7 show it again.
			title.timerContainer.setVisibility(View.GONE);

			switch (order.getStatecode()) {
			case 4:
			case 5:
			case 6:
			case 7:
				title.timerContainer.setVisibility(View.VISIBLE);
				// deliverytime and deliverydate are multiplied by 1000, treating them as seconds,
				// to compare them with the millisecond clock. By default the timer measures the
				// time since deliverytime.
				long deliverTime = (System.currentTimeMillis() - order
						.getCart().getDeliverytime() * 1000L);
				boolean isVisiable = true;
				title.countdown.setFormat("");
				// 预约时间

					if (endTime - startTime > 0) {
						if (System.currentTimeMillis() >= order.getCart()
								.getDeliverydate() * 1000L) {
							deliverTime = System.currentTimeMillis()
									- order.getCart().getDeliverydate() * 1000L;
						} else {
							if ((order.getCart().getDeliverydate() * 1000L
									- System.currentTimeMillis()) < 3600000L) {
								deliverTime = System.currentTimeMillis()
										- order.getCart().getDeliverytime() * 1000L;
							} else {
								isVisiable = false;
							}
						}
					}
				if (isVisiable) {
					// 3600000 ms is one hour: an hour or more shows hours and minutes, and less
					// shows minutes only.
					if (deliverTime >= 3600000L) {
						title.countdown.setFormat("H时m分");
					} else {
						title.countdown.setFormat("m分");
					}
					title.countdown.setBaseTime(deliverTime);
					title.countdown.start();
					// Each tick recomputes the elapsed time and changes the format only when it
					// crosses the one-hour mark. The current format is compared first so it is not
					// set again on every tick. In this listener a scheduled order always counts
					// from deliverydate.
					title.countdown
							.setOnChronometerListener(new OnChronometerListener() {

								@Override
								public void onTick(
										Chronometer chronometer) {
									long deliverTime = (System
											.currentTimeMillis() - order
												.getCart().getDeliverytime() * 1000L);
									// 预约时间
									if (endTime - startTime > 0) {
										deliverTime = (System.currentTimeMillis()
												- order.getCart().getDeliverydate() * 1000L);
									}
										if (deliverTime >= 3600000L) {
											if (!"H时m分".equals(chronometer.getFormat())) {
												chronometer.setFormat("H时m分");
											}
										} else {
											if (!"m分".equals(chronometer.getFormat())) {
												chronometer.setFormat("m分");
											}
										}
								}
							});
				}
				break;
			}

			// The current step gets icon_order_flow3 and plays the shared animation. Earlier steps
			// get icon_order_flow7 and later ones icon_order_flow4. Other states leave the icons
			// as they were.
			switch (order.getStatecode()) {
			case 4:
				title.step1Icon.setImageResource(R.drawable.icon_order_flow3);
				title.step2Icon.setImageResource(R.drawable.icon_order_flow4);
				title.step3Icon.setImageResource(R.drawable.icon_order_flow4);
				title.step1Icon.startAnimation(animation);
				break;
			case 5:
			case 6:
				title.step1Icon.setImageResource(R.drawable.icon_order_flow7);
				title.step2Icon.setImageResource(R.drawable.icon_order_flow3);
				title.step3Icon.setImageResource(R.drawable.icon_order_flow4);
				title.step2Icon.startAnimation(animation);
				break;
			case 7:
				title.step1Icon.setImageResource(R.drawable.icon_order_flow7);
				title.step2Icon.setImageResource(R.drawable.icon_order_flow7);
				title.step3Icon.setImageResource(R.drawable.icon_order_flow3);
				title.step3Icon.startAnimation(animation);
				break;
			}
		} else if (holder instanceof RefundViewHolder) {
			// The refund amount is formatted with formatYuan, and the button opens the balance
			// screen.
			RefundViewHolder title = (RefundViewHolder) holder;
			title.statusText.setText("订单状态：" + order.getStatedesc());
			title.balanceButton.setText("查看余额");
			title.refundAmount.setText("￥"
					+ CartViewUpdater.formatYuan(order.getCart().getRefund())
					+ "已退至账户余额，请到我的页面查看余额");
			title.balanceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MeBalanceActivity.class);
					context.startActivity(intent);
				}
			});
		} else if (holder instanceof OrderSummaryViewHolder) {
			/**
			 * 将金额数据设入底部视图
			 */
			OrderSummaryViewHolder summary = (OrderSummaryViewHolder) holder;
			// A pay status with paytype 1 gets the cash-on-delivery label. Anything else,
			// including a missing pay status, gets the amount-paid label.
			if(order.getPayment().getPayStatus() != null && 1==order.getPayment().getPayStatus().getPaytype())
				summary.payTypeLabel.setText("货到付款");
			else
				summary.payTypeLabel.setText("实付款");
			summary.goodsTotal.setText(CartViewUpdater.formatYuan(order.getGoodsbuytotalmoney()));
			summary.feeAmount.setText(CartViewUpdater.formatYuan(
					order.getCart().getFee()));
			summary.freightAmount.setText(CartViewUpdater.formatYuan(order
					.getCart().getFreightSys()));
			summary.payAmount.setText(
					CartViewUpdater.formatYuan(order.getCart().getPay()));
			summary.orderId.setText(order.getOrderidview());
			summary.createTime.setText(DateUtils.longToDate3(order
					.getCreatedate()));
			// The closing time and its label are hidden when the time is zero or the state is 16,
			// 17 or 18.
			if (order.getCosingtime() != 0L && order.getStatecode() != 16
					&& order.getStatecode() != 17 && order.getStatecode() != 18) {
				summary.closeTime.setText(DateUtils.longToDate3(order
						.getCosingtime()));
			} else {
				summary.closeTime.setVisibility(View.GONE);
				summary.closeTimeLabel.setVisibility(View.GONE);
			}
			// The refund time and its label are hidden when the time is zero, the pay status is
			// missing or paytype is 1.
			if (order.getRefundtime() != 0L && order.getPayment().getPayStatus() != null && order.getPayment().getPayStatus().getPaytype() != 1) {
				summary.refundTime.setText(DateUtils
						.longToDate3(order.getRefundtime()));
			} else {
				summary.refundTime.setVisibility(View.GONE);
				summary.refundTimeLabel.setVisibility(View.GONE);
			}
			
			// The fee row is shown only for a positive fee.
			if (order.getCart().getFee() <= 0) {
				summary.feeLayout.setVisibility(View.GONE);
			}else{
				summary.feeLayout.setVisibility(View.VISIBLE);
			}
			
			// A nonzero full replaces the shown fee with fee minus full and hides the row if that
			// is not positive. For example, fee 500 and full 300 show formatYuan(200), while fee
			// 300 and full 500 hide the row.
			if (order.getCart().getFull() != 0) {
				if (order.getCart().getFee() - order.getCart().getFull() <= 0) {
					summary.feeLayout.setVisibility(View.GONE);
				}else{
					summary.feeAmount.setText(CartViewUpdater.formatYuan(order.getCart().getFee() - order.getCart().getFull()));
				}
			
			}
			
			// The off, rednew, nine and knock rows are shown only for nonzero amounts. This code
			// only ever makes them visible, so their hidden state comes from the layout.
			if (order.getCart().getOff() != 0) {
				summary.offLayout.setVisibility(View.VISIBLE);
				summary.offAmount.setText(CartViewUpdater.formatYuan(
						order.getCart().getOff()));
			}
			
			if (order.getCart().getRednew() != 0) {
				summary.rednewLayout.setVisibility(View.VISIBLE);
				summary.rednewAmount.setText(CartViewUpdater.formatYuan(
						order.getCart().getRednew()));
			}
			
			if (order.getCart().getNine() != 0) {
				summary.nineLayout.setVisibility(View.VISIBLE);
				summary.nineAmount.setText(CartViewUpdater.formatYuan(
						order.getCart().getNine()));
			}
			
			if (order.getCart().getKnock() != 0) {
				summary.knockLayout.setVisibility(View.VISIBLE);
				summary.knockAmount.setText(CartViewUpdater.formatYuan(
						order.getCart().getKnock()));
			}			
		} else {
			ProductViewHolder productHolder = (ProductViewHolder) holder;

			// Maps the position to its shop, then subtracts that shop's first position to index
			// its products. With starts [1, 4], position 5 is shop 1, product 5 - 4 = 1.
			int sectionIndex = getSectionForPosition(position);

			int base = getPositionForSection(sectionIndex);

			Product product = shoppingLists
					.get(sectionIndex).getProducts()
					.get(position - base);

			ImageLoader.getInstance().displayImage(product.getPimg(),
					productHolder.productImage, productImageOptions);
			productHolder.productName.setText(product.getPname());
			productHolder.priceText.setText("￥"
					+ CartViewUpdater.formatYuan(product	.getPprice()));
			productHolder.quantityText.setText("×" + product.getCount());
			// Cart controls are reset on every bind because holders are reused: the quantity is
			// shown, and the special label and select and action icons are hidden.
			productHolder.quantityText.setVisibility(View.VISIBLE);
			productHolder.specialLabel.setVisibility(View.GONE);
			productHolder.selectIcon.setVisibility(View.GONE);
			productHolder.actionIcon.setVisibility(View.GONE);

			// Each branch resets the text size, compound drawable and select-icon states that the
			// other branch sets, so a reused row does not keep a discount look.
			if (product.getDiscounttag() == null || product.getDiscounttag().getMoney() == null) {
				productHolder.discountPrice.setVisibility(View.GONE);
				productHolder.originalPrice.setVisibility(View.GONE);
				productHolder.discountIcon.setVisibility(View.GONE);
				productHolder.selectIcon.setClickable(true);
				productHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				productHolder.priceText.setCompoundDrawables(null, null, null, null);
				productHolder.selectIcon.setEnabled(true);
			} else {
				// money is parsed as an int and divided by 100.0, so "1250" shows ￥12.5, while a
				// non-numeric value throws NumberFormatException. The original price divides
				// pprice by 100.0 the same way.
				productHolder.discountPrice.setText("￥"
						+ (Integer.parseInt(
								product.getDiscounttag().getMoney()) / 100.0));
				productHolder.discountPrice.setVisibility(View.VISIBLE);
				productHolder.originalPrice.setText("￥"
						+ (product.getPprice() / 100.0));
				productHolder.originalPrice.setVisibility(View.VISIBLE);
				productHolder.originalPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线并加清晰
				// setFlags replaces every paint flag, so anti-aliasing has to be turned back on
				// after the strikethrough is set.
				productHolder.originalPrice.getPaint().setAntiAlias(true);
				productHolder.priceText.setText(product.getDiscounttag().getName());
				productHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				// Created once per adapter and sized to 43 by 17 dp. setCompoundDrawables draws a
				// drawable within its bounds, so the bounds must be set first.
				if (discountDrawable == null) {
					discountDrawable = context.getResources().getDrawable(
							R.drawable.icon_discount);
					discountDrawable.setBounds(
							0,
							0,
							DensityUtils.dip2px(context, 43), 
							DensityUtils.dip2px(context, 17));
				}
				productHolder.priceText.setCompoundDrawables(discountDrawable, null,
						null, null);
				productHolder.priceText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5));
				productHolder.discountIcon.setVisibility(View.VISIBLE);
				productHolder.selectIcon.setClickable(false);
				productHolder.actionIcon.setClickable(true);
				productHolder.selectIcon.setEnabled(false);
			}
		}
	}

	/**
	 * Swaps in the order and its cart's shopping lists without notifying the RecyclerView. The
	 * section arrays are rebuilt on the next getItemCount.
	 */
	public void setOrder(Order order) {
		this.shoppingLists = order.getCart().getShoppinglist();
		this.order = order;
	}

	/**
	 * Order header and footer positions get no shop title. Other positions show their section's
	 * title, with the divider invisible but still taking space.
	 */
	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (isHeaderPosition(position) || isFooterPosition(position)){
		}else{
			SectionHeaderViewHolder sectionViewHolder = (SectionHeaderViewHolder) holder;

			int currentSection = getSectionForPosition(position);

			sectionViewHolder.sectionTitle.setText(sectionTitles[currentSection] + "");
			sectionViewHolder.divider.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Products of one shop share their section index as header id, so they are grouped under one
	 * sticky header. -1 marks the order header and footer as belonging to no shop.
	 */
	@Override
	public long getHeaderId(int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)){
            return -1;
        }else{
            return  getSectionForPosition(position);
        }
	}

	/**
	 * Out-of-range sections are clamped to the first or last shop; for example, section 5 with two
	 * shops returns sectionPositions[1].
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section >= sectionPositions.length) {
			section = sectionPositions.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionPositions[section];
	}

	/**
	 * Returns the index of the last shop whose start is at or before the position. With starts [1,
	 * 4], position 0 gives -1, position 2 gives 0, and positions 4 and later give 1, including the
	 * footer.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < sectionPositions.length; i++) {
			if (position < sectionPositions[i]) {
				return i - 1;
			}
		}
		return sectionPositions.length - 1;
	}

	/**
	 * Returns the shop names from the last getItemCount call, or null before the first one.
	 */
	@Override
	public Object[] getSections() {
		return sectionTitles;
	}
}
