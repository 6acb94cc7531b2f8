/*
 * Routes recharge and order payments to a channel and reports failures, and the immediate
 * channels' successes, to payCallback. For Alipay and WeChat, pay calls PaymentStandIn.pay and
 * calls onsuccess or onfailure at once with its boolean. For UnionPay, startUnitPay first asks the
 * server for a reservation, then opens UnitPayActivity. The recharge and order variants of each
 * channel run the same code. setPayCallback must be called before any payment starts.
 */
package com.fenratix.customer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenratix.customer.activity.UnitPayActivity;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.UnitReservationNumber;
import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.payment.PaymentStandIn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 第三方支付：支付宝、微信、银联（联动优势快捷支付）。余额支付由 payOrder 接口完成
 */
public class PayManager {

	/**
	 * Every outcome of pay and every failure of startUnitPay calls this field, so it must not be
	 * null by then.
	 */
	private PayCallback payCallback;

	public void setPayCallback(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	/** 充值：支付宝 */
	public void payAlipay(Activity activity, View anchor, String orderid, int amount) {
		pay("alipay", orderid, amount);
	}

	/** 充值：微信 */
	public void payWechat(Context context, String orderid, int amount) {
		pay("wechat", orderid, amount);
	}

	/** 充值：银联 */
	public void payUnionPay(Activity activity, String orderid, int amount) {
		startUnitPay(activity, orderid, amount);
	}

	/** 订单：支付宝 */
	public void payByAlipay(Activity activity, View anchor, String orderid, int amount) {
		pay("alipay", orderid, amount);
	}

	/** 订单：微信 */
	public void payByWechat(Context context, String orderid, int amount) {
		pay("wechat", orderid, amount);
	}

	/** 订单：银联 */
	public void payByUnitpay(Activity activity, String orderid, int amount) {
		startUnitPay(activity, orderid, amount);
	}

	public void unregisterWxReceiver(Context context) {
		// 微信支付结果由支付替身直接返回，没有注册广播接收者
	}

	private void pay(String channel, String orderid, int amount) {
		// The call is synchronous, and its boolean alone picks onsuccess or onfailure on the
		// caller's thread.
		if (PaymentStandIn.pay(channel, orderid, amount)) {
			payCallback.onsuccess();
		} else {
			payCallback.onfailure();
		}
	}

	/** 银联快捷支付页：先向服务端取绑定的银行卡和交易号，结果在 onActivityResult(10000) 中返回 */
	private void startUnitPay(final Activity activity, final String orderid, final int amount) {
		JmsApiClient.getInstance().chinaPayReservation(orderid, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A null result means the reservation failed. The server message is shown,
				// onfailure runs, and no page opens.
				Result<UnitReservationNumber> result = new Gson().fromJson(t,
						new TypeToken<Result<UnitReservationNumber>>() {
						}.getType());
				if (result.getResult() == null) {
					ToastUtil.show(result.getMsg());
					payCallback.onfailure();
					return;
				}
				Intent intent = new Intent(activity, UnitPayActivity.class);
				intent.putExtra("binds", result.getResult().getBindInfo());
				// The amount goes to UnitPayActivity unchanged, together with the bind info and
				// the trade number from the reservation.
				intent.putExtra("total", amount);
				intent.putExtra("orderid", orderid);
				intent.putExtra("tradeNo", result.getResult().getTrade_no());
				activity.startActivityForResult(intent, 10000);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ToastUtil.show("支付失败");
				payCallback.onfailure();
			}
		});
	}
}
