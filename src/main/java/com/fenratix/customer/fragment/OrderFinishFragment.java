/*
 * Shows the signed-in user's completed orders in a pull-to-refresh list, loaded page by page from
 * the API client. Page 1 goes through `callback`, which replaces `list` and builds a new
 * `OrderAdapter`. Later pages go through `morecallback`, which appends to the same `list` and
 * rolls `pageno` back when a page fails. `list`, `adapter` and `pageno` are shared by the
 * callbacks, the refresh listener and three EventBus handlers. Those handlers reload on login,
 * remove, update or insert orders as their state codes change, and mark an order as commented, all
 * in place.
 */
package com.fenratix.customer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.adapter.OrderAdapter;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.Order;
import com.fenratix.customer.model.OrderList;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.view.LoadingDialog;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.kymjs.kjframe.http.HttpCallBack;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenratix.customer.toast.ToastUtil;

public class OrderFinishFragment extends Fragment {
    PullToRefreshObservableRecyclerView mPullRefreshRecyclerView;
    ObservableRecyclerView lv_order;
    RelativeLayout rl_empty;
    LoadingDialog progressDialog;
    ImageView iv_empty;
    TextView tv_empty;
    private TextView tv_empty_goto;
    
    OrderAdapter adapter;
    OrderList list;
    int pageno = 1;
    
    /**
     * Handles pages after the first. `pageno` has already been raised by the pull-up listener, so
     * every failure path lowers it again and the next pull-up asks for the same page.
     */
    private HttpCallBack morecallback = new HttpCallBack() {
        @Override
        public void onFailure(int errorNo, String strMsg) {
        	pageno--;
        }
        
        @Override
        public void onFinish() {
            // Runs whatever the outcome, so the footer spinner always stops even when parsing or
            // the request fails.
            super.onFinish();
            mPullRefreshRecyclerView.onRefreshComplete();
        }
        
        @Override
        public void onPreStart() {
            super.onPreStart();
        }
        
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Result<OrderList> result = new Gson().fromJson(t,
                    new TypeToken<Result<OrderList>>() {
                    }.getType());
            OrderList pull = result.getResult();
            // A code of 1 inside the result is the only case treated as success, and a missing
            // result counts as failure.
            if (pull != null && pull.getCode() == 1) {
                if (pull.getOrderlist() != null) {
                    // The old size is the first new position. With 6 shown and 6 arriving,
                    // positions 6 to 11 are reported as inserted, so only those rows are bound.
                    int start = list.getOrderlist().size();
                    list.getOrderlist().addAll(pull.getOrderlist());
                    adapter.notifyItemRangeInserted(start, pull.getOrderlist().size());
                } else {
                    ToastUtil.show(result.getMsg());
                    pageno--;
                }
            } else {
                ToastUtil.show(result.getMsg());
                pageno--;
            }
        }
    };
    /**
     * Handles page 1. It shows the blocking dialog for the request and replaces the whole list, so
     * `progressDialog` must exist before `loadOrder(1)` is called.
     */
    private HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onFailure(int errorNo, String strMsg) {
            ToastUtil.show("获取数据失败");
            // After a failed first load only pull-down is left, because there is no loaded page to
            // extend.
            mPullRefreshRecyclerView.setMode(Mode.PULL_FROM_START);
        }
        
        @Override
        public void onFinish() {
            super.onFinish();
            // Both calls happen whatever the outcome, so neither the dialog nor the pull header
            // stays open.
            progressDialog.dismiss();
            mPullRefreshRecyclerView.onRefreshComplete();
        }
        
        @Override
        public void onPreStart() {
            super.onPreStart();
            progressDialog.show();
        }
        
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Result<OrderList> result = new Gson().fromJson(t,
                    new TypeToken<Result<OrderList>>() {
                    }.getType());
            OrderList loaded = result.getResult();
            if (loaded != null && loaded.getCode() == 1) {
                // The new page replaces any earlier pages, so a pull-down discards appended pages
                // too.
                list = loaded;
                rl_empty.setVisibility(View.GONE);
                adapter = new OrderAdapter(mActivity, list.getOrderlist());
                lv_order.setAdapter(adapter);
                if (adapter.getItemCount() == 0) {
                    rl_empty.setVisibility(View.VISIBLE);
                    iv_empty.setImageResource(R.drawable.bg_kong);
                    tv_empty.setText("没有相关订单");
                    // An empty result disables pulling in both directions, which leaves the empty
                    // view's button as the next step.
                    mPullRefreshRecyclerView.setMode(Mode.DISABLED);
                } else {
                    rl_empty.setVisibility(View.GONE);
                    mPullRefreshRecyclerView.setMode(Mode.BOTH);
                }
            } else {
                ToastUtil.show(result.getMsg());
            }
        }
    };
    
    MainActivity mActivity;
    
    public OrderFinishFragment() {
    }
    
    public OrderFinishFragment(MainActivity activity) {
        mActivity = activity;
    }
    
    /**
     * Page 1 needs the callback that rebuilds the adapter. Any other page needs the one that
     * appends, and calling that before page 1 has set `list` and `adapter` would have nothing to
     * append to.
     */
    final void loadOrder(int pageno) {
        if (pageno == 1) {
            JmsApiClient.getInstance().getCompletedOrders(pageno, callback);
        } else {
            JmsApiClient.getInstance().getCompletedOrders(pageno, morecallback);
        }
    }
    
    /**
     * Toggles between the empty view and the list from the adapter's current count, and turns
     * pulling off while the list is empty.
     */
    private void refreash() {
        if (adapter.getItemCount() == 0) {
            rl_empty.setVisibility(View.VISIBLE);
            iv_empty.setImageResource(R.drawable.bg_kong);
            tv_empty.setText("没有相关订单");
            mPullRefreshRecyclerView.setMode(Mode.DISABLED);
        } else {
            rl_empty.setVisibility(View.GONE);
            mPullRefreshRecyclerView.setMode(Mode.BOTH);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, before the first load, because `callback.onPreStart` shows it.
        progressDialog = new LoadingDialog(mActivity, null);
        if (UserInfo.getInstance().isIslogin()) {
            loadOrder(1);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Taken from the host again so an instance made with the no-argument constructor still has
        // `mActivity`.
        mActivity = (MainActivity) getActivity();
        View view = View.inflate(getActivity(),
                R.layout.fragment_order_finish, null);
        // Registration ties event delivery to the view's life. It is undone in `onDestroyView`, so
        // the handlers only run while the views they touch exist.
        EventBus.getDefault().register(this);
        return view;
    }
    
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    
    /**
     * A login event reloads page 1. It is ignored while the user is still logged out.
     */
    public void onEventMainThread(Login login) {
        if (UserInfo.getInstance().isIslogin()) {
            loadOrder(1);
        }
    }
    
    public void onEventMainThread(Order order) {
        if (order.getOrderid() != null) {
            if (order.getStatecode() == -1) {
                if (list != null && list.getOrderlist() != null) {
                    // Matching uses `Order.equals`, so an event copy can locate the stored
                    // instance.
                    int index = list.getOrderlist().lastIndexOf(order);
                    if (index != -1) {
                        list.getOrderlist().remove(order);
                        adapter.notifyItemRemoved(index);
                        // A short list is left as is and only re-checked for emptiness. From five
                        // remaining orders up, one order is fetched to take the removed one's
                        // place.
                        if (list.getOrderlist().size() < 5) {
                            refreash();
                        } else {
                            // load the page (6 orders each) that holds the order after the shown ones and append it to fill the gap
                            final int shown = list.getOrderlist().size();
                            // The page is one-based. Page 2 covers overall positions 6 to 11. With
                            // 7 orders left, page 7/6+1 = 2 is requested and its element 7%6 = 1
                            // is taken, which is overall position 7, the order right after the
                            // shown ones.
                            JmsApiClient.getInstance().getCompletedOrders(shown / 6 + 1, new HttpCallBack() {
                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess(t);
                                    Result<OrderList> res = new Gson().fromJson(
                                            t,
                                            new TypeToken<Result<OrderList>>() {
                                            }.getType());
                                    // Nothing is appended unless the page is long enough to hold
                                    // the wanted element.
                                    if (res.getResult().getOrderlist() != null && res.getResult().getOrderlist().size() > shown % 6) {
                                        list.getOrderlist().add(res.getResult().getOrderlist().get(shown % 6));
                                        adapter.notifyItemInserted(list.getOrderlist().size() - 1);
                                    }
                                }
                            });
                        }
                    }
                }
            } else if (order.getStatecode() == 13
                    || order.getStatecode() == 8 || order.getStatecode() == 10
                    || order.getStatecode() == 11
                    || order.getStatecode() == 15
                    || order.getStatecode() == 16
                    || order.getStatecode() == 19
                    || order.getStatecode() == 20
                    || order.getStatecode() == 21) {
                // Handles an order moving into a finished-type state before any page has loaded.
                // It starts an empty list and reuses or creates the adapter so that the insert
                // below has something to report to.
                if (list == null || list.getOrderlist() == null) {
                    list = new OrderList();
                    list.setOrderlist(new ArrayList<Order>());
                    if (adapter == null) {
                        adapter = new OrderAdapter(mActivity, list.getOrderlist());
                        lv_order.setAdapter(adapter);
                    }
                    adapter.setOrders(list.getOrderlist());
                }
                int index = list.getOrderlist().lastIndexOf(order);
                if (index != -1) {
                    // The stored instance keeps its other fields and takes only the new state code
                    // and description. It is put back at the same index so its row stays in place
                    // and is only rebound.
                    Order order2 = list.getOrderlist().get(index);
                    order2.setStatecode(order.getStatecode());
                    order2.setStatedesc(order.getStatedesc());
                    
                    list.getOrderlist().remove(order2);
                    list.getOrderlist().add(index, order2);
                    adapter.notifyItemChanged(index);
                } else {
                    // Only an order that carries shop data is inserted, at the top.
                    if (order.getShops() != null) {
                        list.getOrderlist().add(0, order);
                        int len = list.getOrderlist().size();
                        // Up to six rows the list simply grows. Beyond that the last row is
                        // dropped to keep the count unchanged: 7 after inserting becomes 6 again.
                        if (len <= 6) {
                            adapter.notifyItemInserted(0);
                            lv_order.scrollToPosition(0);
                            refreash();
                        } else {
                            list.getOrderlist().remove(len - 1);
                            adapter.notifyItemInserted(0);
                            // The dropped row's position is counted after the insertion was
                            // reported, so it is the old list's last row shifted down by one.
                            adapter.notifyItemRemoved(len - 1);
                            lv_order.scrollToPosition(0);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Builds a probe order that carries only the given id and finds the stored order equal to it.
     * That order is marked as commented and rebound in place, and nothing changes if no pages are
     * loaded or no equal order is present.
     */
    public void onEventMainThread(String orderid) {
        Order order = new Order();
        order.setOrderid(orderid);
        int index = list == null || list.getOrderlist() == null ? -1 : list.getOrderlist().lastIndexOf(order);
        if (index != -1) {
            Order order2 = list.getOrderlist().get(index);
            order2.setComments(1);
            
            list.getOrderlist().remove(order2);
            list.getOrderlist().add(index, order2);
            adapter.notifyItemChanged(index);
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullRefreshRecyclerView = (PullToRefreshObservableRecyclerView) view.findViewById(R.id.lv_order);
        mPullRefreshRecyclerView.setMode(Mode.BOTH);
        
        iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
        rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty_goto = (TextView) view.findViewById(R.id.tv_empty_goto);
        tv_empty_goto.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The empty view's button moves the host's pager to its first page with animation.
                mActivity.getViewPager().setCurrentItem(0, true);
            }
        });
        
        // Sets up the inner recycler view that the pull wrapper holds. It needs a layout manager
        // before any adapter can lay out rows.
        lv_order = mPullRefreshRecyclerView.getRefreshableView();
        lv_order.setLayoutManager(new LinearLayoutManager(mActivity));
        mPullRefreshRecyclerView
                .setOnRefreshListener(new OnRefreshListener2<ObservableRecyclerView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ObservableRecyclerView> refreshView) {
                        // Pulling down resets the page counter so that later pull-ups continue
                        // from page 2.
                        pageno = 1;
                        loadOrder(1);
                    }
                    
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ObservableRecyclerView> refreshView) {
                        // The counter is raised before the request, and `morecallback` lowers it
                        // again if the page is not added.
                        pageno++;
                        loadOrder(pageno);
                    }
                });
    }
}
