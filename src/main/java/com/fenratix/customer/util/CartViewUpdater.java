/*
 * Refreshes the cart bar from the cart total and the HomeInfo singleton. It shows the formatted
 * total, a delivery-fee note reduced by a qualifying shop activity, a product-count badge, and
 * either the checkout button or a minimum-order message. It also unwraps server JSON replies,
 * toasting failures on the UI thread, and formats integer amounts as two-decimal strings.
 */
package com.fenratix.customer.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.ShopActivity;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.Shoppinglist;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CartViewUpdater {
	/**
	 * 更新购物车显示
	 */
	public static void updateCartView(TextView textViewTotal, TextView txtSend,
			TextView txtStartMoney, Button button, TextView textViewCart) {
		int total = CartTotals.getCartTotal();
		textViewTotal.setText(formatYuan(total));
		// A zero fee hides the fee note entirely.
		if (HomeInfo.getInstance().getFee() != 0) {
			txtSend.setVisibility(View.VISIBLE);
			List<ShopActivity> shopActivities = HomeInfo.getInstance()
					.getRedactivities();
			ShopActivity targetShopActivity = null;
			if (shopActivities != null) {
				// 取列表中最后一个类型为18的活动
				for (ShopActivity item : shopActivities) {
					// There is no break, so a later type-18 entry overrides an earlier one.
					if (18 == item.getType()) {
						targetShopActivity = item;
					}
				}
			}

			if (total != 0) {
				// The activity applies only once the total reaches its full-money threshold. With
				// fee 500, money 300, threshold 2000 and total 2500 the note reads "丨另需配送费2元",
				// while money of 500 or more hides it.
				if ((targetShopActivity != null)
						&& (targetShopActivity.getFullMoney() <= total)) {
					//有需要付送费的
					if (HomeInfo.getInstance().getFee() > targetShopActivity
							.getMoney()) {
						txtSend.setText("丨另需配送费"
								+ (PriceFormatter.formatYuanSmart(HomeInfo
										.getInstance().getFee()
										- targetShopActivity.getMoney())) + "元");
					}else{
						txtSend.setVisibility(View.GONE);
					}
				} else {
					txtSend.setText("丨另需配送费"
							+ (PriceFormatter.formatYuanSmart(HomeInfo
									.getInstance().getFee())) + "元");
				}
			}else{
				txtSend.setVisibility(View.GONE);
			}

		} else {
			txtSend.setVisibility(View.GONE);
		}

		// 如果总额为零，显示起送金额或空购物车的提示语，隐藏数量提示
		if (total == 0) {
			textViewCart.setVisibility(View.GONE);
			if (HomeInfo.getInstance().getStartmoney() != 0) {
				txtStartMoney.setText("￥"
						+ PriceFormatter.formatYuanSmart(HomeInfo.getInstance()
								.getStartmoney()) + "起送");
				button.setVisibility(View.GONE);
				txtStartMoney.setVisibility(View.VISIBLE);
			} else {
				txtStartMoney.setText("购物车还是空的");
				button.setVisibility(View.GONE);
				txtStartMoney.setVisibility(View.VISIBLE);
			}
		}
		// 假如总额不为零，统计购物车数量，显示提示语。
		else {
			int cartCount = 0;
			for (Shoppinglist shoppinglisttemp : ShoppingCart.getInstance()
					.getShoppinglist()) {
				// Counts product entries per list, not their quantities.
				cartCount += shoppinglisttemp.getProducts().size();
			}
			if (cartCount == 0) {
				textViewCart.setVisibility(View.GONE);
			} else {
				textViewCart.setVisibility(View.VISIBLE);
				textViewCart.setText(String.valueOf(cartCount));
			}

			if (HomeInfo.getInstance().getStartmoney() != 0) {
				// E.g. start money 2000 with a total of 1550 shows "还差￥4.50" instead of the
				// button.
				if (total >= HomeInfo.getInstance().getStartmoney()) {
					button.setVisibility(View.VISIBLE);
					txtStartMoney.setVisibility(View.GONE);
				} else {
					button.setVisibility(View.GONE);
					txtStartMoney.setVisibility(View.VISIBLE);
					txtStartMoney
							.setText("还差￥"
									+ (PriceFormatter.formatYuanSmart(HomeInfo
											.getInstance().getStartmoney()
											- total)));
				}
			} else {
				button.setVisibility(View.VISIBLE);
				txtStartMoney.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 处理服务器的返回数据。
	 * 
	 * @param object
	 *            从服务器获得的json字符串
	 * @param context
	 *            用于在界面线程显示提示的Activity
	 * @return 成功时返回result内容，否则返回null
	 */
	@SuppressLint("ShowToast")
	public static String handleResponse(String object, final Context context) {
		final JSONObject jsonObj1;
		String jsonString = null;
		try {
			jsonObj1 = new JSONObject(object);
			String responseFlag = jsonObj1.optString("succ");
			// Only "0" counts as success; any other flag, including a missing one, returns null
			// after a toast. A missing "result" gives an empty string rather than null.
			if ("0".equals(responseFlag)) {
				jsonString = jsonObj1.optString("result");
			} else if ("10".equals(responseFlag)) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "注册失败，请联系客服",
								Toast.LENGTH_SHORT).show();
					}
				});

			} else {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "" + jsonObj1.optString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				});
			}

		} catch (JSONException e) {

			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "获取信息失败",
							Toast.LENGTH_SHORT).show();
				}
			});
			e.printStackTrace();
		}

		return jsonString;
	}

	public static String formatThousandth(int amount) {
		DecimalFormat formatter = new DecimalFormat();
		formatter.applyPattern("0.00");
		// Divides by 1000, e.g. 12340 gives "12.34".
		return formatter.format((double) amount / 1000.0);
	}
	
	public static String formatYuan(int amount) {
		DecimalFormat formatter = new DecimalFormat();
		formatter.applyPattern("0.00");
		// Converts fen to yuan with two decimals, e.g. 5 gives "0.05".
		return formatter.format((double) amount / 100.0);
	}
}
