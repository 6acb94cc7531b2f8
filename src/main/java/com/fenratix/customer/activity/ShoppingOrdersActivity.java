/*
 * Drives the checkout screen for an existing order. It reads the order, fee, run hours and
 * creation time from the launching intent, then works out a default delivery time and the per-day
 * slot lists shown in a two-wheel picker. It picks the best cash, full-reduction and product
 * coupons and shows the discounted totals. The user chooses balance, a third-party method or cash
 * on delivery, and pay() submits an OrderPayment with a per-method breakdown through JmsApiClient.
 * findViewById must run before processLogic, because processLogic writes to the views it binds.
 * Totals, coupon choices and payment flags live in shared fields that onClick, pay() and the
 * EventBus handlers all read and rewrite.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.PayCallback;
import com.fenratix.customer.util.PayManager;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.model.CustomerAccount;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.OrderPayment;
import com.fenratix.customer.model.OrderPayment.Payment;
import com.fenratix.customer.model.OrderPayment.Payment.Paylist;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Red;
import com.fenratix.customer.model.Runhours;
import com.fenratix.customer.model.Shoppinglist;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.view.ActionContentDialog;
import com.fenratix.customer.view.WheelAdapter;
import com.fenratix.customer.view.WheelView2;
import com.fenratix.customer.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Payment flags: paytag (balance) can be combined with alipay or wechatpay. onClick keeps alipay,
 * wechatpay and arraypay mutually exclusive among themselves.
 */
public class ShoppingOrdersActivity extends BaseSwipeActivity implements View.OnClickListener {
	/**
	 * Run-hour entries from the intent. setDeliveryTime reads the first entry, and the second one
	 * only when the current time falls outside the first entry's purchase window.
	 */
	List<Runhours> runhourlist;
	/**
	 * Barcodes from HomeInfo that product coupons are matched against. A barcode listed k times
	 * here lets at most k coupons for it apply.
	 */
	List<String> barcodes;
	String orderid;
	String shopid;
	Button btn_confirm_order;
	/**
	 * Order creation time in seconds. -1 means the intent carried none, and processLogic then
	 * substitutes the current time.
	 */
	long createdate;
	String startservicetime;
	String endservicetime;
	/**
	 * Order subtotal before fee and coupons. Every amount in this class is an int passed to
	 * CartViewUpdater.formatYuan for display.
	 */
	int totleprice;
	int receipt;
	/**
	 * 0 shows the cash-on-delivery row; any other value hides it.
	 */
	int paymentflag;
	TextView peisong;
	RelativeLayout rl_array;
	PayManager payUtil;
	private Red cashMin;// 选中的现金券
	private List<Red> productMin;// 可用的产品券
	private Red usered;// 选中的满减券
	List<Red> reds;
	List<String> redtype;
	/**
	 * Set to true whenever run hours exist. It locks the delivery-time row and makes the delay the
	 * whole delivery window instead of one hour.
	 */
	boolean noselect;
	/**
	 * Creation time as "HH:mm:ss". setDeliveryTime and timeDialog split it on ':' to get hour and
	 * minute, so it must be set before either one runs.
	 */
	String date;
	int totalarray;

	int deliverfee = 0;
	/**
	 * Length of the chosen delivery window in seconds, sent with the payment: the full window when
	 * noselect is set, otherwise 3600.
	 */
	int dealytime;
	private LinearLayout ll_pay;
	TextView tv_pay_tips;
	private TextView tv_total_price;
	private TextView tv_fee_price;
	private RelativeLayout rl_fee_price;
	private TextView tv_totalresult_price;
	private TextView tv_cash_price;
	private TextView tv_totalmin_price;
	private TextView tv_productmin_price;
	private TextView tv_shengyu_price;
	/**
	 * Start of the chosen delivery slot in milliseconds. pay() divides it by 1000 before sending.
	 */
	long delivertime;

	/**
	 * This same callback is handed to PayManager and is also called directly from
	 * onActivityResult.
	 */
	PayCallback result = new PayResultCallback(this);
	private ImageView shop_iv_alipay_selector;
	private ImageView shop_iv_wchat_selector;
	SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
	private ImageView shop_iv_array_selector;
	OrderPayment orderPayment = new OrderPayment();
	private RelativeLayout shoping_deliverytimes;
	/**
	 * Spendable balance, refreshed from UserInfo on start and on each CustomerAccount event.
	 */
	int avaliableaccount;
	private RelativeLayout ll_account;
	ImageView iv_account_aviliable;
	private TextView tv_account_aviliable;

	Boolean paytag = false;
	Boolean alipay = false;
	Boolean wechatpay = false;
	Boolean unitpay = false;
	Boolean arraypay = false;
	private RelativeLayout rl_shengyu;
	private TextView tv_paymoney;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_shopping_orders2);
		// Paired with the unregister in onDestroy. Both onEventMainThread overloads depend on this
		// registration.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void processLogic() {
		// Uses views such as rl_fee_price that findViewById binds, so findViewById must already
		// have run.
		orderid = getIntent().getStringExtra("orderid");
		shopid = getIntent().getStringExtra("shopid");
		createdate = getIntent().getLongExtra("createdate", -1);
		startservicetime = getIntent().getStringExtra("startservicetime");
		endservicetime = getIntent().getStringExtra("endservicetime");
		totleprice = getIntent().getIntExtra("total", 0);
		deliverfee = getIntent().getIntExtra("fee", 0);
		receipt = getIntent().getIntExtra("receipt", 0);
		paymentflag = getIntent().getIntExtra("paymentflag", 0);
		// If the extra is absent this is null, and setDeliveryTime then skips run-hour selection
		// and keeps the service times it was given.
		runhourlist = (ArrayList<Runhours>) getIntent().getSerializableExtra("runhourlist");
		usebarcode = (ArrayList<String>) getIntent().getSerializableExtra("barcode");

		reds = UserInfo.getInstance().getReds();
		redtype = HomeInfo.getInstance().getRedtype();
		barcodes = HomeInfo.getInstance().getBarcodes();

		orderPayment.setOrderid(orderid);
		// A zero fee hides the fee row, so only a real surcharge is shown.
		if (deliverfee == 0) {
			rl_fee_price.setVisibility(View.GONE);
		} else {
			rl_fee_price.setVisibility(View.VISIBLE);
			tv_fee_price.setText("+￥" + CartViewUpdater.formatYuan(deliverfee));
		}
		if (paymentflag == 0) {
			rl_array.setVisibility(View.VISIBLE);
		} else {
			rl_array.setVisibility(View.GONE);
		}
		if (receipt == 0) {
			tv_pay_tips.setVisibility(View.GONE);
		} else {
			tv_pay_tips.setVisibility(View.GONE);
		}
		avaliableaccount = UserInfo.getInstance().getAccount().getAvailableaccount();
		// The balance row is only ever made visible here. A zero balance leaves it in whatever
		// state the layout sets.
		if (avaliableaccount != 0) {
			ll_account.setVisibility(View.VISIBLE);
			tv_account_aviliable.setText(CartViewUpdater.formatYuan(UserInfo.getInstance().getAccount().getAvailableaccount()));
		}
		// With no creation time, a loading dialog is shown and PayAgainLoader runs on a worker
		// thread. date, the delivery slots and the discounts are not computed on this path.
		if (createdate == -1) {
			createdate = System.currentTimeMillis() / 1000;
			DialogUtils.showLoading(this, "");
			new Thread(new PayAgainLoader(this)).start();
		} else {
			Date date = new Date();
			// createdate is in seconds while Date and delivertime use milliseconds.
			date.setTime(createdate * 1000);
			delivertime = createdate * 1000;
			// date must be filled before setDeliveryTime, which parses it.
			this.date = sDateFormat.format(date);
			setDeliveryTime(startservicetime, endservicetime);
			// Runs after reds, redtype and barcodes are loaded above, because it filters coupons
			// against them.
			setDiscountView();
		}
	}

	/**
	 * Day labels for the picker. category2[i] holds the slot strings for category1[i], and both
	 * are rebuilt by setDeliveryTime.
	 */
	public String[] category1;

	public String[][] category2;

	/**
	 * One barcode per purchased unit. setDiscountView only applies a product coupon whose barcode
	 * appears here.
	 */
	private List<String> usebarcode;

	private RelativeLayout rl_totalmin_price;

	private RelativeLayout rl_cash_price;

	private RelativeLayout rl_productmin_price;

	@Override
	protected void findViewById() {
		// The callback is attached as soon as PayManager is created, before any payment can start.
		payUtil = new PayManager();
		payUtil.setPayCallback(result);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_fee_price = (TextView) findViewById(R.id.tv_fee_price);
		tv_pay_tips = (TextView) findViewById(R.id.tv_pay_tips);
		rl_fee_price = (RelativeLayout) findViewById(R.id.rl_fee_price);
		tv_cash_price = (TextView) findViewById(R.id.tv_cash_price);
		tv_totalresult_price = (TextView) findViewById(R.id.tv_totalresult_price);
		tv_account_aviliable = (TextView) findViewById(R.id.tv_account_aviliable);
		tv_shengyu_price = (TextView) findViewById(R.id.tv_shengyu_price);
		rl_shengyu = (RelativeLayout) findViewById(R.id.rl_shengyu);
		rl_array = (RelativeLayout) findViewById(R.id.rl_array);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		shoping_deliverytimes = (RelativeLayout) findViewById(R.id.shoping_deliverytimes);
		ll_account = (RelativeLayout) findViewById(R.id.ll_account);
		iv_account_aviliable = (ImageView) findViewById(R.id.iv_account_aviliable);
		shop_iv_wchat_selector = (ImageView) findViewById(R.id.shop_iv_wchat_selector);
		shop_iv_alipay_selector = (ImageView) findViewById(R.id.shop_iv_alipay_selector);
		shop_iv_array_selector = (ImageView) findViewById(R.id.shop_iv_array_selector);

		tv_paymoney = (TextView) findViewById(R.id.tv_paymoney);
		peisong = (TextView) findViewById(R.id.peisong);
		btn_confirm_order = (Button) findViewById(R.id.btn_confirm_order);
		rl_totalmin_price = (RelativeLayout) findViewById(R.id.rl_totalmin_price);
		rl_cash_price = (RelativeLayout) findViewById(R.id.rl_cash_price);
		rl_productmin_price = (RelativeLayout) findViewById(R.id.rl_productmin_price);
		tv_totalmin_price = (TextView) findViewById(R.id.tv_totalmin_price);
		tv_productmin_price = (TextView) findViewById(R.id.tv_productmin_price);

		shop_iv_alipay_selector.setOnClickListener(this);
		shop_iv_wchat_selector.setOnClickListener(this);
		shop_iv_array_selector.setOnClickListener(this);
		iv_account_aviliable.setOnClickListener(this);

		// Binds the header views from the base class, which must happen before tv_head_title and
		// iv_back are used on the next lines.
		findHeadrId();
		tv_head_title.setText("立即支付");
		iv_back.setOnClickListener(new CancelPayClickListener(this));
	}

	/**
	 * Picks a delivery window from the run hours, fills peisong, delivertime and dealytime, and
	 * builds category1/category2 for the picker. isall selects the days shown: 0 means today only,
	 * 1 means tomorrow, and -1 (no run hours) offers both. Each slot is one hour long and reuses
	 * deliveryBegin's minute.
	 */
	final void setDeliveryTime(String deliveryBegin, String deliveryEnd) {

		// hour1 is the creation hour and hour2 is the creation minute, despite the names.
		String hour1Str = date.split(":")[0];
		String hour2Str = date.split(":")[1];
		int hour1 = Integer.parseInt(hour1Str);
		int hour2 = Integer.parseInt(hour2Str);
		int isall = -1;
		String buyBegin = "";
		String buyEnd = "";
		if (runhourlist != null && runhourlist.size() > 0) {
			shoping_deliverytimes.setEnabled(false);
			noselect = true;
			// The purchase window crosses midnight when its begin hour is greater than its end
			// hour, for example 22:00–10:00.
			if (Integer.parseInt(runhourlist.get(0).getBuyBegin().split(":")[0]) > Integer.parseInt(runhourlist.get(0).getBuyEndtime()
					.split(":")[0])) {
				// True when now lies in the gap [buyEnd, buyBegin). For example, with 22:00–10:00
				// at 14:30, 14 > 10 and 14 < 22, so the first entry cannot take the order and the
				// second entry is tried.
				if ((hour1 == Integer.parseInt(runhourlist.get(0).getBuyEndtime().split(":")[0]) ? hour2 >= Integer.parseInt(runhourlist.get(0)
						.getBuyEndtime().split(":")[1]) : hour1 > Integer.parseInt(runhourlist.get(0).getBuyEndtime().split(":")[0]))
						&& (hour1 == Integer.parseInt(runhourlist.get(0).getBuyBegin().split(":")[0]) ? hour2 < Integer.parseInt(runhourlist.get(0)
								.getBuyBegin().split(":")[1]) : hour1 < Integer.parseInt(runhourlist.get(0).getBuyBegin().split(":")[0]))) {
					// With no second entry, the window stays as passed in and delivery is pushed
					// to tomorrow.
					if (runhourlist.size() <= 1) {
						isall = 1;
					} else {
						deliveryBegin = runhourlist.get(1).getDeliveryBegin();
						deliveryEnd = runhourlist.get(1).getDeliveryEndtime();
						buyBegin = runhourlist.get(1).getBuyBegin();
						buyEnd = runhourlist.get(1).getBuyEndtime();
						// A zero delay allows same-day delivery; any other delay forces tomorrow.
						if (runhourlist.get(1).getDelaytime() == 0) isall = 0;
						else isall = 1;
					}
				} else {
					deliveryBegin = runhourlist.get(0).getDeliveryBegin();
					deliveryEnd = runhourlist.get(0).getDeliveryEndtime();
					buyBegin = runhourlist.get(0).getBuyBegin();
					buyEnd = runhourlist.get(0).getBuyEndtime();
					if (runhourlist.get(0).getDelaytime() == 0) isall = 0;
					else isall = 1;
				}
			} else {
				// For a same-day purchase window, the first entry applies when now is in
				// [buyBegin, buyEnd). Otherwise the second entry is used if there is one, and
				// tomorrow is forced if not.
				if ((hour1 == Integer.parseInt(runhourlist.get(0).getBuyBegin().split(":")[0]) ? hour2 >= Integer.parseInt(runhourlist.get(0)
						.getBuyBegin().split(":")[1]) : hour1 > Integer.parseInt(runhourlist.get(0).getBuyBegin().split(":")[0]))
						&& ((hour1 == Integer.parseInt(runhourlist.get(0).getBuyEndtime().split(":")[0])) ? hour2 < Integer
								.parseInt(runhourlist.get(0).getBuyEndtime().split(":")[1]) : hour1 < Integer.parseInt(runhourlist.get(0)
								.getBuyEndtime().split(":")[0]))) {
					deliveryBegin = runhourlist.get(0).getDeliveryBegin();
					deliveryEnd = runhourlist.get(0).getDeliveryEndtime();
					buyBegin = runhourlist.get(0).getBuyBegin();
					buyEnd = runhourlist.get(0).getBuyEndtime();
					if (runhourlist.get(0).getDelaytime() == 0) isall = 0;
					else isall = 1;
				} else {
					if (runhourlist.size() <= 1) isall = 1;
					if (runhourlist.size() > 1) {
						deliveryBegin = runhourlist.get(1).getDeliveryBegin();
						deliveryEnd = runhourlist.get(1).getDeliveryEndtime();
						buyBegin = runhourlist.get(1).getBuyBegin();
						buyEnd = runhourlist.get(1).getBuyEndtime();
						if (runhourlist.get(1).getDelaytime() == 0) isall = 0;
						else isall = 1;
					}
				}
			}
		}
		if (noselect) {
			// With run hours the whole window is shown and the row cannot be tapped to choose a
			// slot.
			peisong.setText("  今天" + deliveryBegin + "-" + deliveryEnd);
			shoping_deliverytimes.setEnabled(false);
			shoping_deliverytimes.setBackgroundColor(Color.rgb(0xed, 0xed, 0xed));
		} else {
			shoping_deliverytimes.setBackgroundColor(Color.TRANSPARENT);
			shoping_deliverytimes.setEnabled(true);
		}
		// start is the window's begin hour, start1 its begin minute, and end2 its end hour.
		String startStr = deliveryBegin.split(":")[0];
		int buybegin = -1;
		int buyend = -1;
		// buybegin and buyend stay -1 when no run-hour entry was chosen, which keeps ismore at 0
		// below.
		if (!TextUtils.isEmpty(buyBegin)) {
			buybegin = Integer.parseInt(buyBegin.split(":")[0]);
			buyend = Integer.parseInt(buyEnd.split(":")[0]);
		}

		String start1Str = deliveryBegin.split(":")[1];

		String end2Str = deliveryEnd.split(":")[0];
		int start = Integer.parseInt(startStr);
		int start1 = Integer.parseInt(start1Str);
		int end2 = Integer.parseInt(end2Str);
		int ismore = 0;
		// The delivery window lies within one day, for example 9:30–18:30.
		if (end2 >= start) {
			String[] timeArr = new String[end2 - start];
			// Now has not passed the window's end, so today can still offer slots.
			if (hour1 < end2 || (hour1 == end2 && hour2 <= start1)) {
				String[] timeArr1;
				if (hour1 > start) {
					// For example, with a 9:30–18:30 window at 14:45: 45 > 30, so the array has 4
					// entries: "立即配送", 15:30-16:30, 16:30-17:30 and 17:30-18:30.
					if (hour2 > start1) {
						timeArr1 = new String[end2 - hour1];
						timeArr1[0] = "立即配送";
						for (int i = 0; i < end2 - hour1 - 1; i++) {
							timeArr1[i + 1] = (hour1 + 1 + i * 1) + ":" + deliveryBegin.split(":")[1] + "-" + ((hour1 + i * 1 + 2))
									+ ":" + deliveryBegin.split(":")[1];
						}
					} else {
						// At 14:10 the current hour's slot is still open, giving 5 entries:
						// "立即配送", then 14:30-15:30 through 17:30-18:30.
						timeArr1 = new String[end2 - hour1 + 1];
						timeArr1[0] = "立即配送";
						for (int i = 0; i < end2 - hour1; i++) {
							timeArr1[i + 1] = (hour1 + i * 1) + ":" + deliveryBegin.split(":")[1] + "-" + ((hour1 + i * 1 + 1)) + ":"
									+ deliveryBegin.split(":")[1];
						}
					}
				} else if (hour1 == start && hour2 > start1) {
					timeArr1 = new String[end2 - hour1];
					timeArr1[0] = "立即配送";
					for (int i = 0; i < end2 - hour1 - 1; i++) {
						timeArr1[i + 1] = (hour1 + 1 + i * 1) + ":" + deliveryBegin.split(":")[1] + "-" + ((hour1 + i * 1 + 2)) + ":"
								+ deliveryBegin.split(":")[1];
					}
				} else {
					//到货时间是否跨天
					if (buybegin > buyend && (hour1 < buyend)) ismore = 1;
					else ismore = 0;
					// Now is before the window opens, so today offers every slot and the default
					// delivery is today at the window start.
					timeArr1 = new String[end2 - start];
					for (int i = 0; i < end2 - start; i++) {
						timeArr1[i] = (start + i * 1) + ":" + deliveryBegin.split(":")[1] + "-" + ((start + i * 1 + 1)) + ":"
								+ deliveryBegin.split(":")[1];
					}

					if (noselect) {
						peisong.setText("  今天 " + deliveryBegin + "-" + deliveryEnd);
					} else {
						peisong.setText("  今天 " + deliveryBegin + "-" + (start + 1) + ":" + deliveryBegin.split(":")[1]);
					}
					Calendar cal = Calendar.getInstance();// 使用日历类
					cal.setTimeInMillis(createdate * 1000);
					cal.set(Calendar.HOUR_OF_DAY, start);// 小时
					cal.set(Calendar.SECOND, 0);// 秒
					cal.set(Calendar.MINUTE, Integer.parseInt(deliveryBegin.split(":")[1]));// 分
					cal.set(Calendar.MILLISECOND, 0);// 毫秒
					delivertime = cal.getTimeInMillis();
					if (noselect) {
						// For example, a 9–18 window with run hours gives (18-9)*3600 = 32400
						// seconds.
						dealytime = (end2 - start) * 60 * 60;
					} else {
						dealytime = 3600;
					}
				}

				for (int i = 0; i < end2 - start; i++) {
					timeArr[i] = (start + i * 1) + ":" + deliveryBegin.split(":")[1] + "-" + ((start + i * 1 + 1)) + ":"
							+ deliveryBegin.split(":")[1];
				}
				// isall 0: only today's column is offered.
				if (isall == 0) {
					category1 = new String[] { "今天   " };
					category2 = new String[][] { timeArr1 };
				} else if (isall == 1) {

					// The default moves to tomorrow's window start only when ismore is 0. When
					// ismore is 1, no day lists are assigned in this branch.
					if (ismore == 0) {

						if (noselect) {
							peisong.setText("  明天 " + deliveryBegin + "-" + deliveryEnd);
						} else {
							peisong.setText("  明天 " + deliveryBegin + "-" + (start + 1) + ":" + deliveryBegin.split(":")[1]);
						}
						Calendar cal = Calendar.getInstance();// 使用日历类
						cal.setTimeInMillis(createdate * 1000);
						cal.add(Calendar.DAY_OF_MONTH, 1);// 设置为明天
						cal.set(Calendar.HOUR_OF_DAY, start);// 小时
						cal.set(Calendar.SECOND, 0);// 秒
						cal.set(Calendar.MINUTE, Integer.parseInt(deliveryBegin.split(":")[1]));// 分
						cal.set(Calendar.MILLISECOND, 0);// 毫秒
						delivertime = cal.getTimeInMillis();
						if (noselect) {
							dealytime = (end2 - start) * 60 * 60;
						} else {
							dealytime = 3600;
						}
						category1 = new String[] { "  明天  " };
						category2 = new String[][] { timeArr };
					}

				} else {
					// isall -1 (no run hours): both today and tomorrow are offered.
					category1 = new String[] { "今天   ", "  明天  " };
					category2 = new String[][] { timeArr1, timeArr };
				}

			} else {
				// Today's window is over, so only tomorrow is offered and the default becomes
				// tomorrow at the window start.
				for (int i = 0; i < end2 - start; i++) {
					timeArr[i] = (start + i * 1) + ":" + deliveryBegin.split(":")[1] + "-" + ((start + i * 1 + 1)) + ":"
							+ deliveryBegin.split(":")[1];
				}

				if (noselect) {
					peisong.setText("  明天 " + deliveryBegin + "-" + deliveryEnd);
				} else {
					peisong.setText("  明天 " + deliveryBegin + "-" + (start + 1) + ":" + deliveryBegin.split(":")[1]);
				}
				Calendar cal = Calendar.getInstance();// 使用日历类
				cal.setTimeInMillis(createdate * 1000);
				cal.add(Calendar.DAY_OF_MONTH, 1);// 设置为明天
				cal.set(Calendar.HOUR_OF_DAY, start);// 小时
				cal.set(Calendar.SECOND, 0);// 秒
				cal.set(Calendar.MINUTE, Integer.parseInt(deliveryBegin.split(":")[1]));// 分
				cal.set(Calendar.MILLISECOND, 0);// 毫秒
				delivertime = cal.getTimeInMillis();
				if (noselect) {
					dealytime = (end2 - start) * 60 * 60;
				} else {
					dealytime = 3600;
				}
				category1 = new String[] { "  明天  " };
				category2 = new String[][] { timeArr };
			}
		} else {
			// The window wraps past midnight. For example, 20:00–02:00 gives 2+24-20 = 6 slots:
			// 0:00-1:00, 1:00-2:00, then 20:00-21:00 through 23:00-24:00.
			String[] timeArr = new String[end2 + 24 - start];
			String[] timeArr1;
			// Now is in the daytime gap between the window's end and its start.
			if (hour1 <= start && hour1 >= end2) {
				if (hour1 == start && hour2 > start1) {
					timeArr1 = new String[24 - hour1];
					timeArr1[0] = "立即配送";
					for (int i = 0; i < 24 - hour1 - 1; i++) {
						timeArr1[i + 1] = (hour1 + 1 + i * 1) + ":" + deliveryBegin.split(":")[1] + "-" + (hour1 + i * 1 + 2) + ":"
								+ deliveryBegin.split(":")[1];
					}
				} else {
					//到货时间是否跨天
					if (buybegin > buyend && (hour1 < buyend)) ismore = 1;
					else ismore = 0;
					// Now is before the evening start, so today offers start through 24 and the
					// default is today at the window start.
					timeArr1 = new String[24 - start];
					for (int i = 0; i < 24 - start; i++) {
						timeArr1[i] = (start + i * 1) + ":" + deliveryBegin.split(":")[1] + "-" + ((start + i * 1 + 1)) + ":"
								+ deliveryBegin.split(":")[1];
					}
					if (noselect) {
						peisong.setText("  今天" + deliveryBegin + "-" + deliveryEnd);
					} else {
						peisong.setText("  今天 " + deliveryBegin + "-" + (start + 1) + ":" + deliveryBegin.split(":")[1]);
					}
					Calendar cal = Calendar.getInstance();// 使用日历类
					cal.setTimeInMillis(createdate * 1000);
					cal.set(Calendar.HOUR_OF_DAY, start);// 小时
					cal.set(Calendar.SECOND, 0);// 秒
					cal.set(Calendar.MINUTE, Integer.parseInt(deliveryBegin.split(":")[1]));// 分
					cal.set(Calendar.MILLISECOND, 0);// 毫秒
					delivertime = cal.getTimeInMillis();
					if (noselect) {
						dealytime = (end2 + 24 - start) * 60 * 60;
					} else {
						dealytime = 3600;
					}
				}
			} else if (hour2 > start1) {
				timeArr1 = new String[hour1 > start ? 24 - hour1 : end2 - hour1 + 24 - start];
				timeArr1[0] = "立即配送";
				for (int i = 1; i < timeArr1.length; i++) {
					// In the evening part (hour1 > start) slots count straight up to 24. In the
					// early-morning part, slots continue until end2 and then jump to start.
					if (i * 1 + hour1 < end2 || hour1 > start) {
						timeArr1[i] = (i * 1 + hour1) + ":" + deliveryBegin.split(":")[1] + "-" + ((i * 1 + hour1) + 1) + ":"
								+ deliveryBegin.split(":")[1];
					} else {
						timeArr1[i] = (start + (i * 1 + hour1 - end2) * 1) + ":" + deliveryBegin.split(":")[1] + "-"
								+ ((start + (i * 1 + hour1 - end2) * 1) + 1) + ":" + deliveryBegin.split(":")[1];
					}
				}
			} else {
				// Same as above, but the current hour's slot is still open, so each size is one
				// larger and the slots start at hour1.
				timeArr1 = new String[hour1 > start ? 24 - hour1 + 1 : end2 - hour1 + 24 - start + 1];
				timeArr1[0] = "立即配送";
				for (int i = 1; i < timeArr1.length; i++) {
					if (i - 1 + hour1 < end2 || hour1 > start) {
						timeArr1[i] = (i - 1 + hour1) + ":" + deliveryBegin.split(":")[1] + "-" + ((i - 1 + hour1) + 1) + ":"
								+ deliveryBegin.split(":")[1];
					} else {
						timeArr1[i] = (start + (i - 1 + hour1 - end2) * 1) + ":" + deliveryBegin.split(":")[1] + "-"
								+ ((start + (i - 1 + hour1 - end2) * 1) + 1) + ":" + deliveryBegin.split(":")[1];
					}
				}
			}

			for (int i = 0; i < end2 + 0 + 24 - start; i++) {

				if (i < end2) {
					timeArr[i] = (0 + i * 1) + ":" + deliveryBegin.split(":")[1] + "-" + ((0 + i * 1 + 1)) + ":"
							+ deliveryBegin.split(":")[1];
				} else {
					timeArr[i] = (start + (i - end2) * 1) + ":" + deliveryBegin.split(":")[1] + "-"
							+ ((start + (i - end2) * 1 + 1)) + ":" + deliveryBegin.split(":")[1];
				}

			}
			// Unlike the same-day case, isall 1 here always assigns the tomorrow lists, whatever
			// ismore is.
			if (isall == 0) {
				category1 = new String[] { "今天   " };
				category2 = new String[][] { timeArr1 };
			} else if (isall == 1) {

				if (ismore == 0) {
					if (noselect) {
						peisong.setText("  明天 " + deliveryBegin + "-" + deliveryEnd);
					} else {
						peisong.setText("  明天 " + deliveryBegin + "-" + (start + 1) + ":" + deliveryBegin.split(":")[1]);
					}
					Calendar cal = Calendar.getInstance();// 使用日历类
					cal.setTimeInMillis(createdate * 1000);
					cal.add(Calendar.DAY_OF_MONTH, 1);// 设置为明天
					cal.set(Calendar.HOUR_OF_DAY, start);// 小时
					cal.set(Calendar.SECOND, 0);// 秒
					cal.set(Calendar.MINUTE, Integer.parseInt(deliveryBegin.split(":")[1]));// 分
					cal.set(Calendar.MILLISECOND, 0);// 毫秒
					delivertime = cal.getTimeInMillis();
					if (noselect) {
						dealytime = (end2 + 24 - start) * 60 * 60;
					} else {
						dealytime = 3600;
					}
				}
				category1 = new String[] { "  明天  " };
				category2 = new String[][] { timeArr };
			} else {
				category1 = new String[] { "今天   ", "  明天  " };
				category2 = new String[][] { timeArr1, timeArr };
			}

		}
	}

	/**
	 * Filters the user's coupons by type, stores the chosen ones in usered, cashMin and
	 * productMin, and rewrites the discount rows and both totals. pay() and onClick reuse those
	 * fields, so this must run before either.
	 */
	final void setDiscountView() {

		tv_total_price.setText("￥" + CartViewUpdater.formatYuan(totleprice));
		tv_totalresult_price.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee));
		tv_paymoney.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee));
		List<Red> reds1 = new ArrayList<Red>();
		List<Red> reds2 = new ArrayList<Red>();

		productMin = new ArrayList<Red>();
		productMin.clear();
		List<String> barcode1 = new ArrayList<String>();// 控制买了多个同样的产品价多的不用
		for (int i = 0; i < reds.size(); i++) {
			Red red = reds.get(i);
			// Types 11, 6 and 2 are handled. Coupons of any other type are ignored.
			switch (red.getType()) {
				case 11: {
					// 产品券
					if (barcodes != null) {
						int num = 0;
						for (String barcode : barcodes) {
							// For example, if barcodes lists "A" twice and coupons r1, r2 and r3
							// all target A: r1 is added at the first match. r2 skips the first
							// match (num 0 < 1) and is added at the second. r3 skips both matches,
							// so it is not added.
							if (red.getBarcode().equals(barcode)) {

								// The coupon only counts if the barcode is among the units
								// actually bought.
								if (usebarcode != null && usebarcode.contains(red.getBarcode())) {
									int jishu1 = 0;
									for (String string1 : barcode1) {
										if (string1.equals(barcode)) {
											jishu1++;
										}
									}
									if (barcode1.contains(barcode) && num < jishu1);
									else {
										productMin.add(red);
										barcode1.add(barcode);
										break;
									}
									num++;
								}
							}
						}

					}
					break;
				}
				case 6: {
					// 现金券
					if (redtype != null && redtype.contains("6")) {
						// The coupon must be strictly less than the subtotal. With its type absent
						// from redtype, no cash coupon is considered.
						if (totleprice > red.getMoney()) reds1.add(red);
					}
					break;
				}
				case 2: {
					// 满减券
					if (redtype != null && redtype.contains("2")) {
						if (totleprice >= red.getFullMoney()) reds2.add(red);
					}
					break;
				}
			}

		}
		cashMin = null;
		if (reds1.size() != 0) {
			// 找出最小的
			int min = 0;
			// Each result is positive, so min is only 0 before the first coupon. The pick is the
			// coupon with the largest amount, and the later one wins a tie. For example, with a
			// subtotal of 100 and coupons of 10 and 30, the 30 coupon is chosen.
			for (Red red : reds1) {
				if (min == 0) {
					min = totleprice - red.getMoney();
				}
				int result = totleprice - red.getMoney();
				if (result <= min) {
					cashMin = red;
					min = result;
				}
			}
		}
		usered = null;
		if (reds2.size() > 0) {
			int min = -1;
			// Picks the smallest gap between subtotal and threshold, which is the highest
			// threshold still met. With a subtotal of 100 and thresholds of 50 and 80, the 80
			// coupon wins, and the earlier one wins a tie.
			for (Red red : reds2) {
				if (totleprice >= red.getFullMoney()) {
					if (min == -1 || totleprice - red.getFullMoney() < min) {
						min = totleprice - red.getFullMoney();
						usered = red;
					}
				}
			}
			if (usered != null) {
				rl_totalmin_price.setVisibility(View.VISIBLE);
				tv_totalmin_price.setText("-￥" + CartViewUpdater.formatYuan(usered.getMoney()));
				tv_totalresult_price.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee - usered.getMoney()));
				tv_paymoney.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee - usered.getMoney()));
			} else {
				rl_totalmin_price.setVisibility(View.GONE);
			}
		} else {
			rl_totalmin_price.setVisibility(View.GONE);
		}
		// The cash coupon is subtracted on top of any full-reduction coupon.
		if (cashMin != null) {
			rl_cash_price.setVisibility(View.VISIBLE);
			tv_cash_price.setText("-￥" + CartViewUpdater.formatYuan(cashMin.getMoney()));
			if (usered != null) {
				tv_totalresult_price.setText("￥"
						+ CartViewUpdater.formatYuan(totleprice + deliverfee - usered.getMoney() - cashMin.getMoney()));
				tv_paymoney.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee - usered.getMoney() - cashMin.getMoney()));
			} else {
				tv_totalresult_price.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee - cashMin.getMoney()));
				tv_paymoney.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee - cashMin.getMoney()));

			}
		} else {
			rl_cash_price.setVisibility(View.GONE);

		}

		// 产品券
		int money = 0;
		// When product coupons apply, both totals are recomputed from scratch with all three
		// discount kinds subtracted.
		if (productMin.size() > 0) {
			rl_productmin_price.setVisibility(View.VISIBLE);
			int priceProduct = 0;
			if (usered != null) {
				money = usered.getMoney();
			}
			if (cashMin != null) {
				money = money + cashMin.getMoney();
			}
			for (Red red : productMin) {
				priceProduct = priceProduct + red.getMoney();
			}
			tv_productmin_price.setText("-￥" + CartViewUpdater.formatYuan(priceProduct));
			tv_paymoney.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee - money - priceProduct));
			tv_totalresult_price.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee - money - priceProduct));
		} else {
			rl_productmin_price.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		shoping_deliverytimes.setOnClickListener(new DeliveryTimeClickListener(this));
		btn_confirm_order.setOnClickListener(new ConfirmOrderClickListener(this));
	}

	/**
	 * Collects the chosen coupons and their total, works out the paytype from the flags (balance
	 * first), builds one Paylist per payby code 0–4 and submits the order. A missing method shows
	 * a toast, re-enables the confirm button and returns early.
	 */
	final void pay() {
		int money = 0;// 优惠券返现金额
		int paytype = -1;// 0是余额，1支付宝，2微信，3银联，4 货到付账

		if (paytag) {
			// 选中余额
			if (usered != null) {
				money = usered.getMoney();
			}
			if (cashMin != null) {
				money = money + cashMin.getMoney();
			}
			if (productMin.size() > 0) {
				for (Red red : productMin) {
					money = money + red.getMoney();
				}
			}

			// The coupon list is cleared first so that repeated attempts do not add the same
			// coupons again.
			orderPayment.getRedList().clear();
			if (usered != null) orderPayment.getRedList().add(usered);
			if (cashMin != null) orderPayment.getRedList().add(cashMin);
			if (productMin.size() > 0) {
				for (Red red : productMin) {
					orderPayment.getRedList().add(red);
				}
			}
			paytype = 0;

		} else if (alipay) {
			// 支付宝
			if (usered != null) {
				money = usered.getMoney();
			}
			if (cashMin != null) {
				money = money + cashMin.getMoney();
			}
			if (productMin.size() > 0) {
				for (Red red : productMin) {
					money = money + red.getMoney();
				}
			}

			orderPayment.getRedList().clear();
			if (usered != null) orderPayment.getRedList().add(usered);
			if (cashMin != null) orderPayment.getRedList().add(cashMin);
			if (productMin.size() > 0) {
				for (Red red : productMin) {
					orderPayment.getRedList().add(red);
				}
			}
			paytype = 1;
		} else if (wechatpay) {
			// 微信
			if (usered != null) {
				money = usered.getMoney();
			}
			if (cashMin != null) {
				money = money + cashMin.getMoney();
			}
			if (productMin.size() > 0) {
				for (Red red : productMin) {
					money = money + red.getMoney();
				}
			}

			orderPayment.getRedList().clear();
			if (usered != null) orderPayment.getRedList().add(usered);
			if (cashMin != null) orderPayment.getRedList().add(cashMin);
			if (productMin.size() > 0) {
				for (Red red : productMin) {
					orderPayment.getRedList().add(red);
				}
			}
			paytype = 2;
		} else if (unitpay) {
			// 银联
			if (usered != null) {
				money = usered.getMoney();
			}
			if (cashMin != null) {
				money = money + cashMin.getMoney();
			}
			if (productMin.size() > 0) {
				for (Red red : productMin) {
					money = money + red.getMoney();
				}
			}

			orderPayment.getRedList().clear();
			if (usered != null) orderPayment.getRedList().add(usered);
			if (cashMin != null) orderPayment.getRedList().add(cashMin);
			if (productMin.size() > 0) {
				for (Red red : productMin) {
					orderPayment.getRedList().add(red);
				}
			}
			paytype = 3;
		} else {
			if (!arraypay) {
				ToastUtil.show("请选择支付方式");
				btn_confirm_order.setEnabled(true);
				return;
			}
			// Cash on delivery attaches no coupons and leaves money at 0, so the full subtotal
			// plus fee is charged.
			paytype = 4;
		}
		boolean aviliableBoolean;
		// A split is needed only when balance is selected and the amount due after coupons exceeds
		// the balance.
		if (paytag) {
			if (totleprice + deliverfee - money > avaliableaccount) aviliableBoolean = true;
			else aviliableBoolean = false;
		} else {
			aviliableBoolean = false;
		}
		if (paytype != -1) {
			orderPayment.setDeliverydate(delivertime / 1000);
			orderPayment.setDelaytime(dealytime);
			// The list is built in payby order 0–4, so paylists.get(paytype) always reaches the
			// entry for the chosen method.
			List<Paylist> paylists = new ArrayList<Paylist>();
			Payment payment = orderPayment.new Payment();
			Paylist paylist0 = payment.new Paylist();
			paylist0.setPayby(0);
			paylist0.setPayed(0);
			paylists.add(paylist0);
			Paylist paylist1 = payment.new Paylist();
			paylist1.setPayby(1);
			// For example, with a subtotal of 100, a fee of 10, coupons of 20 and a balance of 50,
			// the split is true: the balance entry gets 50 and Alipay gets 110-20-50 = 40.
			if (aviliableBoolean && alipay) paylist1.setPayed(totleprice + deliverfee - money - avaliableaccount);
			else paylist1.setPayed(0);
			paylists.add(paylist1);
			Paylist paylist2 = payment.new Paylist();
			paylist2.setPayby(2);
			if (aviliableBoolean && wechatpay) paylist2.setPayed(totleprice + deliverfee - money - avaliableaccount);
			else paylist2.setPayed(0);
			paylists.add(paylist2);
			Paylist paylist3 = payment.new Paylist();
			paylist3.setPayby(3);
			if (aviliableBoolean && unitpay) paylist3.setPayed(totleprice + deliverfee - money - avaliableaccount);
			else paylist3.setPayed(0);
			paylists.add(paylist3);
			Paylist paylist4 = payment.new Paylist();
			paylist4.setPayby(4);
			paylist4.setPayed(0);
			paylists.add(paylist4);
			// With a split, the balance entry is capped at the balance. Otherwise the chosen
			// method carries the whole amount due.
			if (aviliableBoolean) paylists.get(paytype).setPayed(avaliableaccount);
			else paylists.get(paytype).setPayed(totleprice + deliverfee - money);
			payment.setPaylists(paylists);
			orderPayment.setPayment(payment);
			if (paytype == 4) orderPayment.setPayType("1");
			else orderPayment.setPayType("0");

			// The callback receives the amount due after coupons and whether the payment is split.
			JmsApiClient.getInstance().payOrder(orderPayment,
					new PayOrderCallback(this, totleprice + deliverfee - money, aviliableBoolean));
		}
	}

	/**
	 * Rebuilds usebarcode with one entry per unit, so a product with count 3 adds its barcode
	 * three times. setDiscountView only sees the new list on its next run.
	 */
	final void setuserbarcode(List<Shoppinglist> shoppinglists) {
		if (usebarcode == null) {
			usebarcode = new ArrayList<String>();
		}
		usebarcode.clear();
		for (Shoppinglist shoppinglist : shoppinglists) {
			List<Product> products = shoppinglist.getProducts();
			for (Product product : products) {
				for (int i = 0; i < product.getCount(); i++) {
					usebarcode.add(product.getSku().getBarcode());
				}
			}
		}
	}

	/**
	 * Shows a dialog with a day wheel (str) and a slot wheel that starts on the first day's slots.
	 * DeliveryTimeConfirmListener receives both wheels and both arrays to read the selection.
	 */
	public void timeDialog(Context mContext, String title, String[] str, final String[][] str1) {
		LinearLayout view = new LinearLayout(mContext);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setBackgroundColor(Color.WHITE);
		final WheelView2 wv = new WheelView2(this);
		wv.setVisibleItems(5);
		wv.setCyclic(false);
		wv.setAdapter(new WheelAdapter<>(str, 11));

		final WheelView2 wv1 = new WheelView2(this);
		wv1.setVisibleItems(5);
		wv1.setCyclic(false);
		wv1.setAdapter(new WheelAdapter<>(str1[0], 11));
		// date must already be set by processLogic, and startservicetime must have "H:mm" form, or
		// parsing fails here.
		String hour1Str = date.split(":")[0];
		String miniStr = date.split(":")[1];
		int hour1 = Integer.parseInt(hour1Str);
		int mini = Integer.parseInt(miniStr);
		LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		layoutParam1.gravity = Gravity.LEFT;
		LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		layoutParam2.gravity = Gravity.RIGHT;
		view.addView(wv, layoutParam1);
		view.addView(wv1, layoutParam2);
		wv.addChangingListener(new DeliveryDayChangedListener(this, wv1, str1));
		// 定位时间
		if (hour1 >= Integer.parseInt(startservicetime.split(":")[0])
				&& (hour1 != Integer.parseInt(startservicetime.split(":")[0])
						|| mini > Integer.parseInt(startservicetime.split(":")[1]))) {
			wv.setCurrentItem(0);
		}

		ActionContentDialog contentDialog = new ActionContentDialog(mContext);
		contentDialog.setTitle(title);
		contentDialog.setBodyView(view);
		contentDialog.setClickListener(new DeliveryTimeConfirmListener(this, wv, str, str1, wv1, contentDialog));
		contentDialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of leaving; CancelPayConfirmListener handles the
		// answer.
		DialogUtils.showDialog(this, "提示", "是否取消支付?", true, "确定", "取消", new CancelPayConfirmListener(this));
	}

	boolean isthree;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Any exception from unregistering the WeChat receiver is swallowed, so teardown always
		// finishes.
		try {
			payUtil.unregisterWxReceiver(context);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// When isthree is set, the activity returns to MainActivity with flag "1", finishes, and
		// posts a Dialog event on EventBus.
		if (isthree) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("flag", "1");
			ShoppingOrdersActivity.this.startActivity(intent);
			ShoppingOrdersActivity.this.finish();
			EventBus.getDefault().post(new Dialog(this));
		}
	}

	public void onEventMainThread(CustomerAccount customerAccount) {
		// The balance may have changed, so it is re-read before the totals are redrawn.
		avaliableaccount = UserInfo.getInstance().getAccount().getAvailableaccount();
		if (avaliableaccount != 0) {
			ll_account.setVisibility(View.VISIBLE);
			tv_account_aviliable.setText(CartViewUpdater.formatYuan(UserInfo.getInstance().getAccount().getAvailableaccount()));
		}
		// tv_total_price matches no case in onClick, so only its shared tail runs and the totals
		// are recomputed with the new balance.
		onClick(tv_total_price);
	}

	public void onEventMainThread(List<Red> reds) {
		// Replaces the coupon pool and reruns the coupon selection and totals.
		this.reds = reds;
		setDiscountView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result from the payment SDK started with request code 10000. A missing data intent is
		// ignored.
		if (requestCode == 10000 && data != null) {
			data.getStringExtra("umpResultMessage");

			String code = data.getStringExtra("umpResultCode");
			// 处理SUCCESS/FAIL生成结果明细
			if ("0000".equals(code)) {
				result.onsuccess();
				Toast.makeText(ShoppingOrdersActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
			} else if ("1001".equals(code)) {
				result.onfailure();
				Toast.makeText(ShoppingOrdersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				// On failure the confirm button is enabled again so the user can retry.
				btn_confirm_order.setEnabled(true);
			} else {
				result.onfailure();
				Toast.makeText(ShoppingOrdersActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
				btn_confirm_order.setEnabled(true);
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Reused by the balance case for its own sum and then rebuilt from scratch in the tail.
		int money = 0;
		switch (v.getId()) {
			case R.id.iv_account_aviliable: {
				// Unchecking the balance shows the third-party methods again, and cash on delivery
				// only when paymentflag allows it.
				if (paytag) {
					rl_shengyu.setVisibility(View.GONE);
					ll_pay.setVisibility(View.VISIBLE);
					iv_account_aviliable.setImageResource(R.drawable.shop_unselect);
					paytag = false;
					if (paymentflag == 0) {
						rl_array.setVisibility(View.VISIBLE);
					}
				} else {
					if (usered != null) {
						money = usered.getMoney();
					}
					if (cashMin != null) {
						money = money + cashMin.getMoney();
					}
					if (productMin.size() > 0) {
						for (Red red : productMin) {
							money = money + red.getMoney();
						}
					}
					// If the amount due after coupons exceeds the balance, the remainder is shown
					// and the other methods stay visible. Otherwise the balance covers everything
					// and they are hidden.
					if (totleprice + deliverfee - money > avaliableaccount) {
						tv_shengyu_price.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee - money - avaliableaccount));
						rl_shengyu.setVisibility(View.VISIBLE);
						ll_pay.setVisibility(View.VISIBLE);
					} else {
						rl_shengyu.setVisibility(View.GONE);
						ll_pay.setVisibility(View.GONE);
					}
					// Choosing the balance hides and clears cash on delivery, because the two
					// cannot be combined.
					rl_array.setVisibility(View.GONE);
					iv_account_aviliable.setImageResource(R.drawable.shop_alwaysuse_checked);
					shop_iv_array_selector.setImageResource(R.drawable.shop_unselect);
					paytag = true;
					arraypay = false;
				}
				break;
			}
			case R.id.shop_iv_alipay_selector: {// 点击支付宝

				// Alipay and WeChat clear each other and cash on delivery, but keep the balance so
				// it can be combined with them.
				if (alipay) {
					shop_iv_alipay_selector.setImageResource(R.drawable.shop_unselect);
					alipay = false;
				} else {
					shop_iv_alipay_selector.setImageResource(R.drawable.shop_alwaysuse_checked);
					shop_iv_wchat_selector.setImageResource(R.drawable.shop_unselect);
					shop_iv_array_selector.setImageResource(R.drawable.shop_unselect);
					alipay = true;
					wechatpay = false;
					arraypay = false;
					unitpay = false;
				}

				break;
			}

			case R.id.shop_iv_wchat_selector: {
				if (wechatpay) {
					shop_iv_wchat_selector.setImageResource(R.drawable.shop_unselect);
					wechatpay = false;
				} else {
					shop_iv_wchat_selector.setImageResource(R.drawable.shop_alwaysuse_checked);
					shop_iv_alipay_selector.setImageResource(R.drawable.shop_unselect);
					shop_iv_array_selector.setImageResource(R.drawable.shop_unselect);
					wechatpay = true;
					alipay = false;
					arraypay = false;
					unitpay = false;
				}
				break;
			}
			case R.id.shop_iv_array_selector: {
				if (arraypay) {
					shop_iv_array_selector.setImageResource(R.drawable.shop_unselect);
					arraypay = false;
				} else {
					shop_iv_wchat_selector.setImageResource(R.drawable.shop_unselect);
					shop_iv_alipay_selector.setImageResource(R.drawable.shop_unselect);
					shop_iv_array_selector.setImageResource(R.drawable.shop_alwaysuse_checked);
					wechatpay = false;
					alipay = false;
					unitpay = false;
					arraypay = true;
				}
				break;

			}
		}

		// The tail runs for every click, including the synthetic one from the CustomerAccount
		// handler.
		if (usered != null) {
			money = usered.getMoney();
		} else {
			money = 0;
		}
		if (cashMin != null) {
			money = money + cashMin.getMoney();
		}
		if (productMin.size() > 0) {
			for (Red red : productMin) {
				money = money + red.getMoney();
			}
		}
		// With no method other than cash on delivery selected, coupons show as zero and the full
		// price is displayed, which matches pay() sending no coupons in that case. It also resets
		// the day labels to today and tomorrow.
		if (!paytag && !alipay && !wechatpay && !unitpay) {
			tv_totalmin_price.setText("-￥0.00");
			tv_cash_price.setText("-￥0.00");
			tv_productmin_price.setText("-￥0.00");
			category1 = new String[] { "今天   ", "  明天  " };
			tv_totalresult_price.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee));
			tv_paymoney.setText("￥" + CartViewUpdater.formatYuan(totleprice + deliverfee));
		} else {
			if (usered != null) {
				tv_totalmin_price.setText("-￥" + CartViewUpdater.formatYuan(usered.getMoney()));
			}
			if (cashMin != null) {
				tv_cash_price.setText("-￥" + CartViewUpdater.formatYuan(cashMin.getMoney()));
			}
			if (productMin.size() > 0) {
				int priceProduct = 0;
				for (Red red : productMin) {
					priceProduct = priceProduct + red.getMoney();
				}
				tv_productmin_price.setText("-￥" + CartViewUpdater.formatYuan(priceProduct));
			}
			// Same sum as pay(): subtotal plus fee, minus every chosen coupon.
			tv_totalresult_price.setText("￥" + CartViewUpdater.formatYuan(totleprice - money + deliverfee));
			tv_paymoney.setText("￥" + CartViewUpdater.formatYuan(totleprice - money + deliverfee));
		}

	}

}
