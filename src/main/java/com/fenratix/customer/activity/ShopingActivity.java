/*
 * Shows the cart held by the ShoppingCart singleton in a list with sticky headers, keeps the price
 * label and order button up to date, and submits the cart as an order. findViewById wires the
 * views and click handlers. processLogic picks the type-18 activity from HomeInfo, builds the
 * CartAdapter and registers a data observer that recomputes totals after each change. saveOrder
 * checks the address state, fills the shared cart with address id, activity serial and fee, strips
 * no-sale products, then posts the cart and branches on the code in the response. Address and
 * Product events reach the adapter from registration in loadViewLayout until unregistration in
 * onDestroy.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.CartAdapter;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Order;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.SaveOrderResult;
import com.fenratix.customer.model.ShopActivity;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.Shoppinglist;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.DensityUtil;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.view.DialogActionListener;
import com.fenratix.customer.view.InputDialog;
import com.fenratix.customer.view.LinearDividerDecoration;
import com.tracking.analytics.AnalyticsAgent;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.fenratix.customer.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.http.HttpCallBack;

public class ShopingActivity extends BaseSwipeActivity {
    private PullToRefreshObservableRecyclerView mObservableRecyclerView; // 购物车列表数据
    private TextView tv_nologin;
    // 空视图
    private TextView rl_tv_empty;
    private TextView no_login_tv; // 去选购视图

    TextView price; // 价格
    private RelativeLayout no_shoping;
    private RelativeLayout rl_no_shoping;
    TextView bt_buy;
    private TextView bt_preview;
    TextView btButton;
    TextView goodsnumber;
    ObservableRecyclerView mRecyclerView;
    /**
     * Holds the list the cart singleton returned when the activity was built. The adapter and the
     * code-6 price update work on this reference, while the no-sale steps fetch the list from the
     * singleton again.
     */
    List<Shoppinglist> data = ShoppingCart.getInstance().getShoppinglist();

    // 人数角标
    TextView tv_renshu;

    /**
     * Created in processLogic. The event handlers and saveOrder dereference it, so they rely on
     * processLogic having run first.
     */
    CartAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shoping);
        // Paired with the unregister call in onDestroy; until then the onEventMainThread methods
        // receive posted Address and Product objects.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findViewById() {

        findHeadrId();
        mObservableRecyclerView = (PullToRefreshObservableRecyclerView) findViewById(R.id.rv_shoping_content);
        tv_nologin = (TextView) findViewById(R.id.tv_nologin);
        rl_tv_empty = (TextView) findViewById(R.id.rl_tv_empty);
        no_login_tv = (TextView) findViewById(R.id.no_shoping_tv);
        price = (TextView) findViewById(R.id.price);
        no_shoping = (RelativeLayout) findViewById(R.id.no_shoping);
        rl_no_shoping = (RelativeLayout) findViewById(R.id.rl_no_shoping);
        bt_buy = (TextView) findViewById(R.id.bt_buy);
        bt_preview = (TextView) findViewById(R.id.bt_preview);
        tv_renshu = (TextView) findViewById(R.id.rl_number);
        tv_renshu.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.rl_tv_coupon_confirm_title);
        tv_title.setText("购物车");

        tv_renshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below 10 the badge opens a web page in BannerActivity; at 10 or more it only
                // shows a dialog with the current count, so a size of 12 gives a message ending in
                // 12.
                if (ShoppingCart.getInstance().getSize() < 10) {
                    Intent intent3 = new Intent(ShopingActivity.this, BannerActivity.class);
                    intent3.putExtra("tagname", "我要开店");
                    intent3.putExtra("isshare", "0");
                    intent3.putExtra("url", JmsApiClient.getAppWebUrl() + "jmsphp/xfz/psypage.php?usertype=0");

                    startActivity(intent3);
                } else {
                    DialogUtils.showDialog(
                            ShopingActivity.this,
                            "提示",
                            "周边配送员" + ShoppingCart.getInstance().getSize()
                                    + "个", false, "确定",
                            "", new DialogActionListener() {

                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();

                                }
                            });

                }
            }
        });

        // 下单
        bt_buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveOrder();
            }
        });
        // Edits the cart-wide comment. An existing non-empty comment prefills the dialog, and only
        // the confirm button writes the text back to the singleton.
        bt_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputDialog inputDialog = new InputDialog(ShopingActivity.this);
                if (!TextUtils.isEmpty(ShoppingCart.getInstance().getComment())) {
                    inputDialog.setInputText(ShoppingCart.getInstance().getComment());
                }
                inputDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShoppingCart.getInstance().setComment(inputDialog.getText());
                        inputDialog.dismiss();
                    }
                });
                inputDialog.show();
            }
        });
        mObservableRecyclerView
                .setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED); // 不允许下拉
        // The inner RecyclerView gets the layout manager here and the adapter and decorations in
        // processLogic, so processLogic must run after this method.
        mRecyclerView = mObservableRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both empty-state containers and the not-logged-in text start hidden, and nothing later
        // in this class shows them again.
        tv_nologin.setVisibility(View.GONE);
        no_shoping.setVisibility(View.GONE);
        rl_no_shoping.setVisibility(View.GONE);
    }

    /**
     * The type-18 activity, or null when there is none. It decides whether saveOrder attaches an
     * activity serial, and the Product event and the code-101 response reassign it.
     */
    ShopActivity shopactivity;

    /**
     * 处理业务逻辑
     */
    @Override
    protected void processLogic() {
        // Sets the badge from the cart size, then writes the same value back. The padding depends
        // on the digit count: 5 gets 5dp right padding, 42 gets 2dp, and 150 is shown as 99+ with
        // no right padding.
        int renshu = ShoppingCart.getInstance().getSize();
        tv_renshu.setText("" + renshu);// 显示人数
        ShoppingCart.getInstance().setSize(renshu);
        if (renshu > 9 && renshu <= 99) {
            tv_renshu.setPadding(0, DensityUtil.dpToPx(2),
                    DensityUtil.dpToPx(2), 0);
        } else if (renshu > 99) {
            tv_renshu.setText("99+");
            tv_renshu.setPadding(0, DensityUtil.dpToPx(2), 0, 0);
        } else {
            tv_renshu.setPadding(0, DensityUtil.dpToPx(2),
                    DensityUtil.dpToPx(5), 0);
        }


        // Scans every activity and keeps the last one whose type is 18, so with several matches
        // the later one wins. A null list leaves shopactivity null.
        List<ShopActivity> lra = HomeInfo.getInstance().getRedactivities();
        shopactivity = null;
        if (lra != null) {
            for (ShopActivity ra : lra) {
                if (18 == ra.getType()) {
                    shopactivity = ra;
                }
            }
        }

        // The adapter gets the shared cart list, the chosen activity, the user's reds and the cart
        // address; saveOrder later reads this address back from the adapter.
        adapter = new CartAdapter(this, data, shopactivity);
        adapter.setReds(UserInfo.getInstance().getReds());
        mRecyclerView.setAdapter(adapter);
        adapter.setAddress(UserInfo.getInstance().getShoppingcartAddress());
        // The sticky header decoration is built from the adapter and added before the divider. The
        // observer below invalidates its headers on each change so they match the new rows.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);
        // 添加分隔线
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(this, 1));
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // An item count of two or fewer is treated as an empty cart and closes the screen.
                // The no-sale removal in saveOrder can reach this through notifyDataSetChanged.
                if (adapter.getItemCount() <= 2) {
                    finish();
                }
                headersDecor.invalidateHeaders();
                // Totals are recomputed 10 ms later on the label's message queue rather than
                // inside onChanged. With a start amount of 20 and a total of 15, the button shows
                // the 5 still missing and is disabled; at 20 or more it reads 下单 and is enabled.
                price.postDelayed(() -> {
                    adapter.updateTotals();
                    if (adapter.getTotalPrice() < HomeInfo.getInstance().getStartmoney()) {
                        bt_buy.setText("还差￥"
                                + CartViewUpdater.formatYuan(HomeInfo.getInstance().getStartmoney() - adapter.getTotalPrice()));
                        bt_buy.setEnabled(false);
                    } else {
                        bt_buy.setText("下单");
                        bt_buy.setEnabled(true);
                    }
                    // The label shows total plus delivery fee minus barcode discount, so 30 + 5 −
                    // 2 shows 33 after formatting.
                    price.setText("￥" + CartViewUpdater.formatYuan(adapter.getTotalPrice() + adapter.getDeliveryFee() - adapter.computeBarcodeDiscount()));
                }, 10);
            }
        });


        // The initial price is set only for a non-empty list; otherwise the label keeps its layout
        // text until the observer fires.
        if (data != null && data.size() != 0) {
            adapter.updateTotals();
            price.setText("￥" + CartViewUpdater.formatYuan(adapter.getTotalPrice() + adapter.getDeliveryFee() - adapter.computeBarcodeDiscount()));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so this activity stops receiving Address and
        // Product events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A posted address replaces the adapter's address, which saveOrder uses for the empty-id check
     * and as the submitted address id.
     */
    public void onEventMainThread(Address address) {
        adapter.setAddress(address);
    }

    public void onEventMainThread(Product product) {

        // Repeats the type-18 selection from processLogic so a changed activity list is picked up.
        // It then refreshes the reds and redraws, which also runs the price observer.
        List<ShopActivity> lra = HomeInfo.getInstance().getRedactivities();
        shopactivity = null;
        if (lra != null) {
            for (ShopActivity ra : lra) {
                if (18 == ra.getType()) {
                    shopactivity = ra;
                }
            }
        }
        adapter.setShopActivity(shopactivity);
        adapter.refreshReds();
        adapter.notifyDataSetChanged();
    }

    /**
     * 调用订单接口下单
     */
    final void saveOrder() {
        AnalyticsAgent.onEvent(this, "place_order_click");
        // The address check comes first. An empty address id with the location flag set opens the
        // address screen instead of submitting.
        if (TextUtils.isEmpty(adapter.getAddress().getAddressid()) && UserInfo.getInstance().isIslocation()) {
            // 地址信息不完整
            DialogUtils.showDialog(ShopingActivity.this, "提示",
                    "请先补充完整地址信息", true, "去设置",
                    "取消", new DialogActionListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            Intent intent = new Intent(ShopingActivity.this,
                                    MeAddAddressActivityNew.class);
                            intent.putExtra("islocation", true);
                            intent.putExtra("titlename", "补全地址");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            return;
        }
        // The shop-change flag blocks submission with a notice. Nothing here clears the flag, so
        // every press shows the dialog again while the flag stays set.
        if (UserInfo.getInstance().ischangeshop()) {
            //判断商铺地址是否有变化，  如果有变化则弹窗提示
            DialogUtils.showDialog(
                    ShopingActivity.this,
                    "提示",
                    "您的当前地址已变更，请重新添加商品", false, "确定",
                    "", new DialogActionListener() {

                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();

                        }
                    });
            return;
        }
        // 设置提交的地址id
        ShoppingCart.getInstance().setAddressid(
                adapter.getAddress().getAddressid());

        // 清空上次提交的活动
        ShoppingCart.getInstance().getActivitylist().clear();
        // The serial is attached only when the total reaches the activity's threshold; with full
        // money 50 and a total of 49, the activity list is sent empty.
        if (shopactivity != null) {
            if (adapter.getTotalPrice() >= shopactivity.getFullMoney()) {
                ArrayList<String> activitylist = new ArrayList<String>();
                activitylist.add(shopactivity.getSerial());
                ShoppingCart.getInstance().setActivitylist(activitylist);
            }
        }

        //配送费
        ShoppingCart.getInstance().setFee(HomeInfo.getInstance().getFee());
        //处理下架
        List<Shoppinglist> sss = ShoppingCart.getInstance().getShoppinglist();
        // No-sale products are collected in pp and removed after each inner loop, because removing
        // during a for-each over the same list throws ConcurrentModificationException. pp is
        // cleared so the next list starts empty.
        List<Product> pp = new ArrayList<Product>();
        for (Shoppinglist sl : sss) {
            for (Product product : (List<Product>)sl.getProducts()) {
                if (product.isIsnosale()) {
                    pp.add(product);
                }
            }
            sl.getProducts().removeAll(pp);
            pp.clear();
        }
        // Redraws after the removal. If at most two rows remain, the cart is cleared and no
        // request is sent, and the observer has already called finish.
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() <= 2) {
            ShoppingCart.getInstance().clear();
            return;
        }
        JmsApiClient.getInstance().saveOrder(ShoppingCart.getInstance(),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // 解析下单结果
                        Gson g = new Gson();
                        // The body is parsed as Result<SaveOrderResult>. The TypeToken keeps the
                        // generic argument so Gson builds the nested type, and the inner result's
                        // code picks the branch.
                        Result<SaveOrderResult> cc = g
                                .fromJson(
                                        t,
                                        new TypeToken<Result<SaveOrderResult>>() {
                                        }.getType());
                        SaveOrderResult sor = cc.getResult();
                        switch (sor.getCode()) {
                            // On success, the order screen gets ids, times, payment data and run
                            // hours from the response, and the total and barcodes from the
                            // adapter, read before the cart is cleared.
                            case 1:
                                finish();
                                startActivity(new Intent(ShopingActivity.this,
                                        MainActivity.class).putExtra("flag", "1"));
                                AnalyticsAgent.onEvent(ShopingActivity.this, "place_order_successed");
                                Intent intent2 = (new Intent(ShopingActivity.this,
                                        ShoppingOrdersActivity.class));
                                intent2.putExtra("orderid",
                                        sor.getOrderid());
                                intent2.putExtra("createdate", sor.getCreatedate());
                                intent2.putExtra("startservicetime",
                                        sor.getStartservicetime());
                                intent2.putExtra("endservicetime",
                                        sor.getEndservicetime());
                                intent2.putExtra("total", adapter.getTotalPrice());
                                intent2.putExtra("paymentflag", sor.getPaymentflag());
                                intent2.putExtra("receipt", sor.getReceipt());
                                intent2.putExtra("barcode", adapter.getMatchedBarcodes());
                                intent2.putExtra("runhourlist", sor.getRunhourlist());
                                // With an activity attached, the fee passed on is reduced by its
                                // money, so fee 5 and money 3 pass 2; otherwise the full cart fee
                                // is passed.
                                if (ShoppingCart.getInstance().getActivitylist().size() != 0) {
                                    intent2.putExtra(
                                            "fee",
                                            ShoppingCart.getInstance().getFee()
                                                    - shopactivity.getMoney());
                                } else {
                                    intent2.putExtra("fee", ShoppingCart
                                            .getInstance().getFee());
                                }

                                startActivity(intent2);
                                // Clearing the cart and posting an Order event wait 500 ms, after
                                // both next screens have been started with their extras.
                                mRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 清空购物车并通知订单更新
                                        ShoppingCart.getInstance().clear();
                                        EventBus.getDefault().post(new Order());
                                    }
                                }, 500);
                                break;
                            // Each local product takes the server cart's price for the same pid,
                            // found by comparing every local product with every server product.
                            // The cache is cleared first and the list redrawn after.
                            case 6:
                                //商品已更新
                                ToastUtil.show(cc.getMsg());
                                JmsApiClient.getInstance().clearCache();
                                for (Shoppinglist sl : data) {
                                    for (Product p : (List<Product>)sl.getProducts()) {
                                        for (Shoppinglist serverSl : sor.getCart().getShoppinglist()) {
                                            for (Product serverProduct : (List<Product>)serverSl.getProducts()) {
                                                if (p.getPid().equals(
                                                        serverProduct.getPid())) {
                                                    p.setPprice(serverProduct.getPprice());
                                                }
                                            }
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            // Both codes mark each listed pid as no-sale and set its count to 0.
                            // The removal loop in the next saveOrder call strips these products
                            // before resubmitting.
                            case 7:
                            case 15:
                                //购物车存在已下架商品
                                ToastUtil.show(cc.getMsg());
                                // 标记下架商品并清零数量
                                List<String> shelvesgoods = sor.getShelvesgoods();
                                for (Shoppinglist sl : ShoppingCart.getInstance().getShoppinglist()) {
                                    for (Product p : (List<Product>) sl.getProducts()) {
                                        for (String string : shelvesgoods) {
                                            if (string.equals(p.getPid())) {
                                                p.setIsnosale(true);
                                                p.setCount(0);
                                            }
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            // The server's start amount replaces the local one, and the button is
                            // recomputed with the same rule the observer uses.
                            case 21:
                                ToastUtil.show(cc.getMsg());
                                int money = sor.getStartmoney();
                                HomeInfo.getInstance().setStartmoney(money);
                                if (adapter.getTotalPrice() < HomeInfo.getInstance()
                                        .getStartmoney()) {
                                    bt_buy.setText("还差￥"
                                            + CartViewUpdater.formatYuan(HomeInfo
                                            .getInstance()
                                            .getStartmoney()
                                            - adapter.getTotalPrice()));
                                    bt_buy.setEnabled(false);
                                } else {
                                    bt_buy.setText("下单");
                                    bt_buy.setEnabled(true);
                                }
                                break;
                            // Replaces the home activities and fee with the response's values and
                            // reselects the type-18 activity. It posts either that activity or a
                            // new ShopActivity with full money −1 and the new fee as its money, so
                            // subscribers still receive the fee when no activity applies.
                            case 101:
                                ToastUtil.show(cc.getMsg());
                                JmsApiClient.getInstance().clearCache();

                                List<ShopActivity> lists = sor.getLra();
                                HomeInfo.getInstance().setRedactivities(lists);
                                shopactivity = null;
                                if (lists != null) {
                                    for (ShopActivity ra : lists) {
                                        if (18 == ra.getType()) {
                                            shopactivity = ra;
                                        }
                                    }
                                }
                                int send_fee = sor.getFee();
                                HomeInfo.getInstance().setFee(send_fee);
                                adapter.setShopActivity(shopactivity);
                                if (shopactivity == null) {
                                    //满减无效
                                    ShopActivity sa = new ShopActivity();
                                    sa.setFullMoney(-1);
                                    sa.setMoney(send_fee);
                                    EventBus.getDefault().post(sa);
                                } else {
                                    EventBus.getDefault().post(shopactivity);
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            default:
                                ToastUtil.show(cc.getMsg());
                                break;
                        }
                    }

                    // A loading dialog is shown when the request starts and onFinish dismisses it.
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        DialogUtils.showLoading(ShopingActivity.this, "");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissLoading();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        ToastUtil.show("亲网络状态不太好，请重新打开网络试试");
                    }

                });
    }


}
