/*
 * Shows a shop's reviews in a pull-to-refresh list, five per page, with satisfied and unsatisfied
 * counts. loadDiscuss picks the shop id and sends page 1 to callback, which rebuilds the adapter,
 * counts and empty-state view. It sends later pages to morecallback, which appends to the shared
 * list. Pulling down resets pageno to 1, pulling up increments it, and the checkbox switches the
 * iscontent filter and reloads page 1.
 */
package com.fenratix.customer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.activity.ShopDiscussActivity;
import com.fenratix.customer.adapter.OrderDiscussAdapter;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.OrderDiscussList;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;
import com.fenratix.customer.toast.ToastUtil;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 商家点评
 */
public class ShopDiscussFragment extends Fragment {

    LoadingDialog progressDialog;
    PullToRefreshObservableRecyclerView mPullRefreshRecyclerView;
    ObservableRecyclerView lv_order;
    OrderDiscussAdapter adapter;
    /**
     * Holds the first page's response; morecallback appends later pages to its item list before
     * notifying the adapter.
     */
    OrderDiscussList list;
    TextView tv_shop_nogood;
    TextView tv_shop_good;
    RelativeLayout rv_no_discuss;


    /**
     * 是否有内容 标识
     */
    private CheckBox cb_shop_tips;

    ShopDiscussActivity mActivity;


    public ShopDiscussFragment() {
    }

    /**
     * The stored activity is overwritten in onCreateView with getActivity().
     */
    public ShopDiscussFragment(ShopDiscussActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * One-based page counter, shared by pull-up, pull-down, the checkbox and both callbacks.
     */
    int pageno = 1;
    /**
     * Filter flag sent with every request: 1 while cb_shop_tips is checked, 0 otherwise.
     */
    int iscontent = 0;

    /**
     * Handles page-1 responses only.
     */
    private HttpCallBack callback = new HttpCallBack() {


        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog.show();

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Disables both pull directions after a failed first load.
            mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);

            Gson gson = new Gson();
            Result<OrderDiscussList> info = gson.fromJson(t, new TypeToken<Result<OrderDiscussList>>() {
            }.getType());
            list = info.getResult();
            // A missing result or any code other than 1 clears the list, disables pulling and
            // shows the server message.
            if (list == null || list.getCode() != 1) {
                lv_order.setAdapter(null);
                mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                ToastUtil.show(info.getMsg());

                return;
            }
            // When the first page is empty, the empty-state view is shown only with the filter
            // off; with iscontent 1 its visibility is left unchanged.
            if (list.getList() == null || list.getList().size() == 0) {
                lv_order.setAdapter(null);
                mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                if(iscontent!=1) {
                    rv_no_discuss.setVisibility(View.VISIBLE);
                }
                return;
            }
            rv_no_discuss.setVisibility(View.GONE);
            // Re-enables both pull directions, since an earlier empty or failed load may have
            // disabled them.
            mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            // For example, bad 3 and goods 12 show 不满意(3) and 满意(12).
            tv_shop_nogood.setText("不满意(" + list.getBad() + ")");
            tv_shop_good.setText("满意(" + list.getGoods() + ")");
            // A fresh adapter per first-page load discards any pages appended earlier, so a
            // refresh or filter change starts the list over.
            adapter = new OrderDiscussAdapter(mActivity, list.getList());
            adapter.setFooterText("上拉加载更多");

            lv_order.setAdapter(adapter);

        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Ends the pull indicator for the first page.
            progressDialog.dismiss();
            mPullRefreshRecyclerView.onRefreshComplete();
        }
    };


    /**
     * Handles responses for pages 2 and up, reached only by pulling up.
     */
    private HttpCallBack morecallback = new HttpCallBack() {

        @Override
        public void onPreStart() {
            super.onPreStart();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Undoes the increment from onPullUpToRefresh so the next pull-up asks for the same
            // page again.
            pageno--;
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Gson gson = new Gson();
            Result<OrderDiscussList> info = gson.fromJson(t, new TypeToken<Result<OrderDiscussList>>() {
            }.getType());

            OrderDiscussList result = info.getResult();
            if (result == null || result.getCode() != 1) {
                ToastUtil.show(info.getMsg());
                pageno--;
                return;
            } else {
                // A null item list is treated as the end of the data.
                if (result.getList() == null) {
                    ToastUtil.show(info.getMsg());
                    pageno--;
                    adapter.setFooterText("没有更多数据");

                    return;
                }
                // An empty page marks the end and rolls back pageno; execution then continues,
                // adding nothing and notifying an empty range.
                if (result.getList().size() == 0) {
                    adapter.setFooterText("没有更多数据");
                    pageno--;
                }

                // New items go after the existing ones: with 5 loaded and 5 received, positions 5
                // to 9 are inserted.
                int start=list.getList().size();
                list.getList().addAll(result.getList());
                adapter.notifyItemRangeInserted(start,result.getList().size());
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            mPullRefreshRecyclerView.onRefreshComplete();

        }
    };

    /**
     * The parameter shadows the pageno field. The next shop's id, when one is set in HomeInfo,
     * replaces the home shop id. Page size is fixed at 5.
     */
    final void loadDiscuss(int pageno) {
        String shopid = HomeInfo.getInstance().getShopid();
        if (HomeInfo.getInstance().getNextshop() != null) {
            shopid = HomeInfo.getInstance().getNextshop().getShop().getShopid();
        }
        if (pageno == 1) {
            JmsApiClient.getInstance().getShopDiscuss(shopid, 5, pageno,iscontent,callback);
        } else {
            JmsApiClient.getInstance().getShopDiscuss(shopid, 5, pageno,iscontent, morecallback);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog must exist before loadDiscuss, because callback.onPreStart shows it.
        progressDialog = new LoadingDialog(mActivity, null);
        loadDiscuss(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (ShopDiscussActivity) getActivity();
        // Inflated without a parent view.
        View view = View.inflate(getActivity(), R.layout.frg_shop_discuss, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPullRefreshRecyclerView = (PullToRefreshObservableRecyclerView) view.findViewById(R.id.mPullRefreshRecyclerView);
        tv_shop_good=(TextView) view.findViewById(R.id.tv_shop_good);
        tv_shop_nogood=(TextView) view.findViewById(R.id.tv_shop_nogood);

        cb_shop_tips=(CheckBox)view.findViewById(R.id.cb_shop_tips);
        rv_no_discuss=(RelativeLayout)view.findViewById(R.id.rv_no_discuss);
        // The inner RecyclerView that holds the adapter; the wrapper supplies the pull gestures.
        lv_order = mPullRefreshRecyclerView.getRefreshableView();
        lv_order.setLayoutManager(new LinearLayoutManager(mActivity));
        mPullRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {
                pageno = 1;
                loadDiscuss(pageno);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {
                pageno++;
                loadDiscuss(pageno);
            }
        });
        // Unchecked before the listener is attached, so this initial state starts no request.
        cb_shop_tips.setChecked(false);
        cb_shop_tips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    iscontent = 1;
                } else {
                    iscontent = 0;
                }
                // A filter change restarts at page 1, which goes through callback and rebuilds the
                // adapter.
                pageno = 1;
                loadDiscuss(1);
            }
        });
    }
}
