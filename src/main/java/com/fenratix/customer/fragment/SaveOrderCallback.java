/*
 * Handles the HTTP response of an order submission made from ShopingFragment. The fragment is
 * captured at construction, and each callback reaches into its activity, adapter, views and
 * selected shop activity. onPreStart shows a loading dialog and onFinish dismisses it, while
 * onFailure only shows a network toast. onSuccess parses the body as Result<SaveOrderResult> and
 * branches on its code. Code 1 opens the order page and empties the cart after a short delay.
 * Codes 6, 7, 15, 101 and 21 show the server message and then patch prices, availability,
 * activities, fee or the start amount in shared state before refreshing the list.
 */
package com.fenratix.customer.fragment;

import android.content.Intent;

import com.fenratix.customer.activity.ShoppingOrdersActivity;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.SaveOrderResult;
import com.fenratix.customer.model.ShopActivity;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.Shoppinglist;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tracking.analytics.AnalyticsAgent;
import com.fenratix.customer.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Keeps the fragment it was built with, so one callback instance serves exactly one submitting
 * fragment.
 */
class SaveOrderCallback extends HttpCallBack{
    final ShopingFragment fragment;
    SaveOrderCallback(ShopingFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        ToastUtil.showShortToast("亲网络状态不太好，请重新打开网络试试");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        DialogUtils.dismissLoading();
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
        // Passes an empty message, so the dialog shows no text, and uses the fragment's
        // mainActivity as its context.
        DialogUtils.showLoading(fragment.mainActivity, "");
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
        // SaveOrderResult for the inner result. Result is used raw here, which is why the next
        // line needs a cast.
        Result result = gson.fromJson(t, new TypeToken<Result<SaveOrderResult>>() {
        }.getType());
        SaveOrderResult saveOrderResult = (SaveOrderResult)result.getResult();
        // Only code 1 is treated as success. Every other code shows result.getMsg() and, for the
        // listed codes, repairs local state.
        if(1 == saveOrderResult.getCode()) {//下单成功

            AnalyticsAgent.onEvent(fragment.getActivity(), "place_order_successed");

            Intent intent = new Intent(fragment.mainActivity,ShoppingOrdersActivity.class);
            intent.putExtra("orderid", saveOrderResult.getOrderid());
            intent.putExtra("createdate", saveOrderResult.getCreatedate());
            intent.putExtra("paymentflag", saveOrderResult.getPaymentflag());
            intent.putExtra("startservicetime", saveOrderResult.getStartservicetime());
            intent.putExtra("endservicetime", saveOrderResult.getEndservicetime());
            // The total and matched barcodes are read from the adapter now, before the delayed
            // cart clear below runs, so the order page gets the values of the submitted cart.
            intent.putExtra("total", fragment.adapter.getTotalPrice());
            intent.putExtra("receipt", saveOrderResult.getReceipt());
            intent.putExtra("barcode", fragment.adapter.getMatchedBarcodes());
            intent.putExtra("runhourlist", saveOrderResult.getRunhourlist());
            // When the cart has any activity, the fee passed on is the cart fee minus the selected
            // activity's money. For example, a fee of 600 with an activity money of 200 sends 400;
            // with no activity the plain 600 is sent.
            if(0 != ShoppingCart.getInstance().getActivitylist().size()){
                //参与活动时，配送费减去活动金额
                intent.putExtra("fee", ShoppingCart.getInstance().getFee()-fragment.shopactivity.getMoney());
            }else {
                intent.putExtra("fee", ShoppingCart.getInstance().getFee());
            }
            fragment.mainActivity.startActivity(intent);

            // Clearing is posted 500 ms later on the RecyclerView's handler. By then the intent
            // extras above have already been filled from the cart and adapter, and the order
            // activity has been started.
            fragment.mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShoppingCart.getInstance().clear();//提交完成后，清空购物车
                    fragment.adapter.notifyDataSetChanged();
                    // Clears the cart first and then reloads, so the list is redrawn empty before
                    // fresh data arrives.
                    fragment.adapter.reloadAddress();//重新请求一次购物车数据
                }
            },500);

        }else{
            ToastUtil.showShortToast(result.getMsg());
            // Codes not listed below only get the toast shown above.
            switch (saveOrderResult.getCode()){
                // Codes 7 and 15 fall through to the same handling. Each cart product whose pid
                // appears in shelvesgoods is marked not for sale and its count set to 0. A pid
                // listed twice just repeats the same assignment.
                case 7://商品下架
                case 15:
                    List < String > shelvesgoods = saveOrderResult.getShelvesgoods();
                    for (Shoppinglist shoppinglist : ShoppingCart.getInstance().getShoppinglist()) {
                        for (Product product : shoppinglist.getProducts()) {
                            for (String shelvesgood : shelvesgoods) {
                                if (shelvesgood.equals(product.getPid())) {
                                    product.setIsnosale(true);
                                    product.setCount(0);
                                }
                            }
                        }
                    }

                    fragment.adapter.notifyDataSetChanged();//更新购物数量

                    break;
                case 6://商家价格变动
                    JmsApiClient.getInstance().clearCache();
                    // Prices are copied into fragment.data, not into the ShoppingCart singleton,
                    // by matching pid against the server's returned cart. For example, local pid A
                    // at 1000 with a server entry A at 1200 ends at 1200, and products missing
                    // from the server cart keep their price.
                    for (Shoppinglist shoppinglist : fragment.data) {
                        for (Product product : shoppinglist.getProducts()) {
                            for (Shoppinglist shoppinglist2 : saveOrderResult.getCart().getShoppinglist()) {
                                for (Product product2 : shoppinglist2.getProducts()) {
                                    if(product.getPid().equals(product2.getPid())){
                                        product.setPprice(product2.getPprice());
                                    }
                                }
                            }
                        }
                    }
                    fragment.adapter.notifyDataSetChanged();//更新购物数量
                    break;
                case 101://有效活动变动
                    JmsApiClient.getInstance().clearCache();
                    List<ShopActivity> l = saveOrderResult.getLra();
                    HomeInfo.getInstance().setRedactivities(l);
                    // Resets the activity to null first so that a stale one does not survive when
                    // the new list is null or has no type-18 entry. If several type-18 entries
                    // exist, the loop keeps the last one.
                    fragment.shopactivity = null;
                    if(l != null) {
                        for (ShopActivity shopActivity : l) {
                            if (18 == shopActivity.getType()) {
                                fragment.shopactivity = shopActivity;
                            }
                        }
                    }
                    int fee  = saveOrderResult.getFee();
                    HomeInfo.getInstance().setFee(fee);
                    fragment.adapter.setShopActivity(fragment.shopactivity);

                    // With no type-18 activity, a synthetic ShopActivity with fullMoney -1 and
                    // money equal to the new fee is posted, so EventBus subscribers still receive
                    // the updated fee.
                    if(fragment.shopactivity == null){
                        ShopActivity s = new ShopActivity();
                        s.setFullMoney(-1);
                        s.setMoney(fee);

                        EventBus.getDefault().post(s);
                    }else{
                        EventBus.getDefault().post(fragment.shopactivity);
                    }

                    fragment.adapter.notifyDataSetChanged();//更新购物数量
                    break;
                case 21://小于起送价
                    // The new start amount is stored globally, then the buy button is
                    // re-evaluated. For example, a total of 1500 against a start amount of 2000
                    // shows the 500 gap via formatYuan and disables the button; a total at or
                    // above 2000 re-enables "下单".
                    int startmoney = saveOrderResult.getStartmoney();
                    HomeInfo.getInstance().setStartmoney(startmoney);
                    if(fragment.adapter.getTotalPrice() < HomeInfo.getInstance().getStartmoney()){
                        fragment.bt_buy.setText("还差￥" + CartViewUpdater.formatYuan(HomeInfo.getInstance().getStartmoney() - fragment.adapter.getTotalPrice()));
                        fragment.bt_buy.setEnabled(false);
                    }else{
                        fragment.bt_buy.setText("下单");
                        fragment.bt_buy.setEnabled(true);
                    }
                    break;
            }
        }
    }
}
