/*
 * Sends order requests through JmsApiClient and reports the outcomes on the default EventBus.
 * Cancel and confirm-receipt wait for OrderCallBack to see a success envelope, then call
 * fetchOrder, which posts the reloaded details' vo object. Delete posts an Order carrying only the
 * id and state -1. Subscribers can match that Order to a listed order, because Order equality uses
 * only the id. openOrderDetail starts ShoppingOrdersActivity with no request made. Any failure the
 * server reports is shown as a toast.
 */
package com.fenratix.customer.util;

import android.content.Context;
import android.content.Intent;

import com.fenratix.customer.activity.ShoppingOrdersActivity;
import com.fenratix.customer.model.Order;
import com.fenratix.customer.model.OrderDetails;
import com.fenratix.customer.model.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

import de.greenrobot.event.EventBus;

/**
 * 订单操作：刷新、去付款、删除、取消、确认收货。结果通过 EventBus 发出 Order
 */
public class OrderActions {

	/** 重新获取订单状态，发出最新的 Order */
	public static void fetchOrder(Context context, Order order) {
		JmsApiClient.getInstance().getOrderDetails(order.getOrderid(), new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The body is parsed as a Result wrapping OrderDetails. A null result shows the
				// server message. A result whose vo is null posts nothing and shows nothing.
				Result<OrderDetails> result = new Gson().fromJson(t, new TypeToken<Result<OrderDetails>>() {
				}.getType());
				if (result.getResult() == null) {
					DialogUtils.showToast(result.getMsg());
				} else if (result.getResult().getVo() != null) {
					EventBus.getDefault().post(result.getResult().getVo());
				}
			}
		});
	}

	/** 去付款：进入支付页，重新支付未付款的订单 */
	public static void openOrderDetail(Context context, Order order) {
		Intent intent = new Intent(context, ShoppingOrdersActivity.class);
		intent.putExtra("orderid", order.getOrderid());
		// Only the first shop's id is passed, so the order must have at least one shop.
		intent.putExtra("shopid", order.getShops().get(0).getShopid());
		context.startActivity(intent);
	}

	/** 删除订单，成功后发出 statecode 为 -1 的 Order */
	public static void deleteOrder(Context context, final String orderId) {
		JmsApiClient.getInstance().deleteOrder(orderId, new OrderCallBack() {
			@Override
			void onDone() {
				// The new Order has only an id and statecode -1. Subscribers find the listed order
				// by equals on the id.
				Order order = new Order();
				order.setOrderid(orderId);
				order.setStatecode(-1);
				EventBus.getDefault().post(order);
			}
		});
	}

	public static void cancelOrder(final Context context, final Order order) {
		JmsApiClient.getInstance().cancelOrder(order.getOrderid(), new OrderCallBack() {
			@Override
			void onDone() {
				// The cancel reply only says the call succeeded, so the order is fetched again to
				// post its new state.
				fetchOrder(context, order);
			}
		});
	}

	public static void confirmReceipt(final Context context, final Order order) {
		JmsApiClient.getInstance().confirmReceipt(order.getOrderid(), new OrderCallBack() {
			@Override
			void onDone() {
				fetchOrder(context, order);
			}
		});
	}

	/** succ 为 0 且 result.code 为 1 时 onDone，否则提示 msg */
	static abstract class OrderCallBack extends HttpCallBack {
		abstract void onDone();

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			try {
				JSONObject json = new JSONObject(t);
				JSONObject result = json.optJSONObject("result");
				// A body like {"succ":0,"result":{"code":1}} runs onDone. A body like
				// {"succ":0,"result":{"code":0},"msg":"x"} shows x. getInt throws when succ is
				// missing, which lands in the catch below.
				if (json.getInt("succ") == 0 && result != null && result.optInt("code") == 1) {
					onDone();
				} else {
					DialogUtils.showToast(json.optString("msg"));
				}
			} catch (JSONException e) {
				// For a malformed body or a missing succ, only the stack trace is printed: there
				// is no toast and no onDone.
				e.printStackTrace();
			}
		}
	}
}
