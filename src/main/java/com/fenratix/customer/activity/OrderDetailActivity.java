/*
 * Shows one order's details and a bottom action bar whose button depends on the order's state
 * code. The order id and a small-shop flag come from the launching intent. processLogic fetches
 * the order over HTTP, parses the JSON with Gson and hands it to setView, which fills the
 * sticky-header list and the confirm code and picks the actions. The activity registers with
 * EventBus when the layout loads and unregisters in onDestroy. An Order event with the same id
 * re-renders the screen or reloads it quietly, and a String event with the same id, as posted by
 * OrderDiscuss after a review, hides the review button.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.OrderDetailAdapter;
import com.fenratix.customer.model.Order;
import com.fenratix.customer.model.OrderDetails;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.Shoppinglist;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.OrderActions;
import com.fenratix.customer.util.WeChatShare;
import com.fenratix.customer.view.LinearDividerDecoration;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.fenratix.customer.toast.ToastUtil;

import org.kymjs.kjframe.http.HttpCallBack;

import de.greenrobot.event.EventBus;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseSwipeActivity {

    /**
     * Pull-to-refresh wrapper around the list; pulling is switched off below, so it only hosts
     * mRecyclerView.
     */
    private PullToRefreshObservableRecyclerView rv_order_details;
    private OrderDetailAdapter adapter;
    private ObservableRecyclerView mRecyclerView;
    private TextView tv_confirm_product;
    private TextView tv_order_review;
    private TextView tv_confirmcode;
    /**
     * Bottom action bar; setView shows or hides it together with vi_confirm in every status
     * branch.
     */
    private RelativeLayout rl_confirm;
    private View vi_confirm;
    /**
     * Id of the order shown, from the "orderid" intent extra; events carrying another id are
     * ignored, and this id is passed on to sharing and to OrderDiscuss.
     */
    String orderid;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_details);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void findViewById() {
        findHeadrId();
        tv_head_title.setText("订单详情");
        tv_confirm_product = (TextView) this.findViewById(R.id.tv_confirm_product);
        tv_order_review = (TextView) this.findViewById(R.id.tv_order_review);
        tv_confirmcode = (TextView) this.findViewById(R.id.tv_confirmcode);
        rl_confirm = (RelativeLayout) this.findViewById(R.id.rl_confirm);
        vi_confirm = this.findViewById(R.id.vi_confirm);
        rv_order_details = (PullToRefreshObservableRecyclerView) this.findViewById(R.id.rv_order_details);
        // With pulling disabled, the content is refreshed only through loadOrder calls.
        rv_order_details.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecyclerView = rv_order_details.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderid = getIntent().getStringExtra("orderid");
        issmallshop = getIntent().getBooleanExtra("issmallshop", false);


    }


    /**
     * From the "issmallshop" extra, false when absent; in statuses 8 and 19–21 it hides the share
     * button and pins the review button to the right edge.
     */
    private boolean issmallshop;
    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        loadOrder(true);
    }

    /**
     * Order stored by loadOrder; onActivityResult edits its discuss text. It is set only on a
     * successful fetch whose vo is non-null.
     */
    Order order;

    /**
     * Requests the order by orderid and renders it on success. When isLoading is true (the first
     * load) it shows a loading dialog and a failure toast; when false (a refresh triggered by an
     * event) it runs silently. A response whose vo is null leaves both the screen and the order
     * field unchanged.
     */
    private void loadOrder(final boolean isLoading) {


        JmsApiClient.getInstance().getOrderDetails(orderid, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (isLoading)
                    ToastUtil.showToast("获取订单数据失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isLoading)
                    DialogUtils.dismissLoading();
            }

            @Override
            public void onPreStart() {
                super.onPreStart();
                if (isLoading)
                    DialogUtils.showLoading(OrderDetailActivity.this, "");

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Gson gson = new Gson();
                // Result is generic, so a TypeToken carries the full Result<OrderDetails> type to
                // Gson; a plain class literal would lose OrderDetails to erasure.
                Result<OrderDetails> categoryResult = gson.fromJson(t, new TypeToken<Result<OrderDetails>>() {
                }.getType());
                if (categoryResult.getResult().getVo() != null) {
                    order = categoryResult.getResult().getVo();

                    setView(order);
                }
            }
        });
    }

    /**
     * Renders an order and may run again on the same screen, so each branch sets the bar's
     * visibility explicitly and the review button is reset to GONE first.
     */
    final void setView(final Order order) {
        // The goods total is unit price times count, summed over every product of every shop list.
        // For example, 5×3 plus 2×1 gives 17. It is written back into the order before the order
        // reaches the adapter.
        int totalcount = 0;
        for (Shoppinglist shoppinglist : order.getCart().getShoppinglist()) {
            for (Product product : shoppinglist.getProducts()) {
                totalcount = totalcount + product.getPprice() * product.getCount();
            }


        }
        order.setGoodsbuytotalmoney(totalcount);


        // Decorations are added only when the adapter is first created; addItemDecoration stacks,
        // so adding them on each render would draw headers and dividers more than once.
        if (adapter == null) {
            adapter = new OrderDetailAdapter(this, order.getCart().getShoppinglist(), order);
            mRecyclerView.setAdapter(adapter);
            StickyRecyclerHeadersDecoration mHeaderDecoration = new StickyRecyclerHeadersDecoration(adapter);
            mRecyclerView.addItemDecoration(mHeaderDecoration);
            mRecyclerView.addItemDecoration(new LinearDividerDecoration(this, LinearLayoutManager.VERTICAL));
        } else {
            // Later renders swap the order into the existing adapter and set it again so the list
            // rebinds.
            adapter.setOrder(order);
            mRecyclerView.setAdapter(adapter);
        }
        // Only a four-character code is shown, because the span offsets below assume that length.
        if (!TextUtils.isEmpty(order.getConfirmcode()) && order.getConfirmcode().length() == 4) {
            tv_confirmcode.setVisibility(View.VISIBLE);
            String str = "收货码:" + order.getConfirmcode() + "\n收到商品后将收货码告知配送员";

            // "收货码:" is four characters, so the code sits at indices 4–7 and the spans 4..8 (end
            // exclusive) color, enlarge and bold it. Index 8 is the newline, and the span from 9
            // to the end shrinks the hint line to 60%.
            SpannableString ss = new SpannableString(str);
            //前景色
            ss.setSpan(new ForegroundColorSpan(Color.rgb(255, 91, 59)), 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ss.setSpan(new RelativeSizeSpan(1.1f), 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.6f), 9, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


            tv_confirmcode.setText(ss);
        } else {

            tv_confirmcode.setVisibility(View.INVISIBLE);
        }
        // Hidden by default; only statuses 8 and 19–21 with no comment yet show it again.
        tv_order_review.setVisibility(View.GONE);
        // Status codes pick the bar: 1 is pay, 2 is a disabled cancel, 3 is cancel, 4–7 confirm
        // receipt, and 8 and 19–21 give share and review. All others, including 12, hide the bar.
        switch (order.getStatecode()) {
            case 1:
                tv_confirmcode.setVisibility(View.INVISIBLE);
                tv_confirm_product.setEnabled(true);
                tv_confirm_product.setText("去付款");


                tv_confirm_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderActions.openOrderDetail(OrderDetailActivity.this, order);

                    }
                });
                rl_confirm.setVisibility(View.VISIBLE);
                vi_confirm.setVisibility(View.VISIBLE);
                break;
            case 2:

                tv_confirm_product.setText("取消订单");
                // The label shows, but the button is disabled and gets no new listener, so it
                // cannot be tapped in this status.
                tv_confirm_product.setEnabled(false);
                rl_confirm.setVisibility(View.VISIBLE);
                vi_confirm.setVisibility(View.VISIBLE);
                break;
            case 3:

                tv_confirm_product.setEnabled(true);
                tv_confirm_product.setText("取消订单");
                tv_confirm_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderActions.cancelOrder(OrderDetailActivity.this, order);

                    }
                });
                rl_confirm.setVisibility(View.VISIBLE);
                vi_confirm.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                tv_confirm_product.setVisibility(View.VISIBLE);
                tv_confirm_product.setEnabled(true);
                tv_confirm_product.setText("确认收货");
                tv_confirm_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderActions.confirmReceipt(OrderDetailActivity.this, order);

                    }
                });
                rl_confirm.setVisibility(View.VISIBLE);
                vi_confirm.setVisibility(View.VISIBLE);
                break;
            case 9:
            case 10:
            case 11:

            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                rl_confirm.setVisibility(View.GONE);
                vi_confirm.setVisibility(View.GONE);
                tv_confirm_product.setVisibility(View.GONE);
                break;
            case 8:
            case 19:
            case 20:
            case 21:
                // Completed-type statuses: the confirm code is hidden and the bar holds share,
                // review or both.
                tv_confirmcode.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_order_review.getLayoutParams();

                if (!issmallshop) {
                    // Value 0 removes the ALIGN_PARENT_RIGHT rule from the review button while the
                    // share button is shown; the small-shop branch sets the rule instead.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    tv_confirm_product.setVisibility(View.VISIBLE);
                    tv_confirm_product.setEnabled(true);
                    tv_confirm_product.setText("分享");
                    tv_confirm_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatShare.shareOrder(OrderDetailActivity.this, v, orderid);
                        }
                    });
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    tv_confirm_product.setVisibility(View.GONE);
                }

                // A comment count of 0 means the order is not yet reviewed; tapping opens
                // OrderDiscuss with the same order id.
                if (order.getComments() == 0) {
                    tv_order_review.setVisibility(View.VISIBLE);
                    tv_order_review.setText("评价");


                    tv_order_review.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderDetailActivity.this, OrderDiscuss.class);
                            intent.putExtra("orderid", orderid);
                            startActivity(intent);
                        }
                    });
                }
                rl_confirm.setVisibility(View.VISIBLE);
                vi_confirm.setVisibility(View.VISIBLE);
                break;
            default:
                rl_confirm.setVisibility(View.GONE);
                vi_confirm.setVisibility(View.GONE);
                tv_confirm_product.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 is handled: the order's discuss text is updated and adapter
        // position 0 is redrawn, while other results are ignored.
        if (resultCode == 1000) {
            if (data != null)
                order.setDiscuss(data.getStringExtra("discuss") + "");
            else
                order.setDiscuss("123");
            adapter.notifyItemChanged(0);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. An Order event for this order that has a cart is
     * rendered directly. Without a cart it only signals a change, so the full order is refetched
     * with no dialog or toast. Events for other orders are ignored.
     */
    public void onEventMainThread(Order order) {
        if (order.getOrderid() != null && order.getOrderid().equals(orderid)) {
            if (order.getCart() != null) {
                setView(order);
            } else {
                loadOrder(false);
            }
        }
    }

    /**
     * Receives the order id that OrderDiscuss posts after a successful review, and hides the
     * review button for that order.
     */
    public void onEventMainThread(String id) {
        if (id.equals(orderid)) {
            tv_order_review.setVisibility(View.GONE);
        }
    }
}
