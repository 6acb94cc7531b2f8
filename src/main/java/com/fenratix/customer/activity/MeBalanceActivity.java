/*
 * Shows the customer's available balance and a paginated list of income entries. Setup runs
 * through loadViewLayout (sets the layout and registers for EventBus), findViewById (binds views
 * and disables pulling) and processLogic (shows the cached balance, requests an account fetch and
 * loads page 1). loadPageData feeds the list: the first page replaces the adapter, and later pages
 * are appended. The shared page counter moves forward after each successful load and goes back to
 * 1 on pull-down. EventBus handlers update the balance text and refresh the income adapter.
 */
package com.fenratix.customer.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.IncomeAdapter;
import com.fenratix.customer.model.CustomerAccount;
import com.fenratix.customer.model.CustomerIncome;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.toast.ToastUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.http.HttpCallBack;

public class MeBalanceActivity extends BaseSwipeActivity {
    ObservableRecyclerView recyclerView;

    PullToRefreshObservableRecyclerView customerincome_lv;
    /**
     * Next page number to request. After page 1 succeeds it becomes 2, so a pull-up then asks for
     * page 2.
     */
    int page = 1;
    private CustomerIncome customerIncome;
    /**
     * Set to true in onResume and false in onPause. The CustomerIncome event handler reads it.
     */
    boolean isvisable;
    private TextView balance_num;
    IncomeAdapter customerIncomeAdapter;


    @Override
    protected void findViewById() {
        findHeadrId();
        tv_head_title.setText("我的余额");
        tv_help.setVisibility(View.GONE);
        balance_num = (TextView) findViewById(R.id.tv_appoint);
        customerincome_lv = (PullToRefreshObservableRecyclerView) findViewById(R.id.rc_list);
        // Pulling stays off until a first page arrives with at least one entry. onSuccess then
        // switches the mode to BOTH.
        customerincome_lv.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = (ObservableRecyclerView) customerincome_lv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.me_balance);
        // Paired with the unregister in onDestroy, so the bus keeps no reference to the activity
        // after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. It ignores the event object and reads the balance from the UserInfo
     * singleton, and it leaves the text unchanged when no account is stored.
     */
    public void onEventMainThread(CustomerAccount customerAccount) {

        if (UserInfo.getInstance().getAccount() != null) {
            int balance = UserInfo.getInstance().getAccount()
                    .getAvailableaccount();
            balance_num.setText(CartViewUpdater.formatYuan(balance)
                    + "元");
        }

    }

    /**
     * Refreshes the adapter only while isvisable is false, that is, after onPause.
     */
    public void onEventMainThread(CustomerIncome customerIncome) {
        if (!isvisable) {
            customerIncomeAdapter.refresh();
        }

    }

    @Override
    protected void onPause() {
        isvisable = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isvisable = true;
        super.onResume();
    }

    @Override
    protected void processLogic() {

        // Shows the cached balance right away, before the fetch below is issued.
        if (UserInfo.getInstance().getAccount() != null) {
            int balance = UserInfo.getInstance().getAccount()
                    .getAvailableaccount();
            balance_num.setText(CartViewUpdater.formatYuan(balance)
                    + "元");
        }

        UserDataSync.fetchAccount();
        loadPageData(1);
    }

    @Override
    protected void setListener() {
        // ObservableScrollView的滚动事件监听
        recyclerView
                .setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                    @Override
                    public void onScrollChanged(int scrollY,
                                                boolean firstScroll, boolean dragging) {

                    }

                    @Override
                    public void onDownMotionEvent() {

                    }

                    @Override
                    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

                    }
                });

        customerincome_lv
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableRecyclerView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ObservableRecyclerView> refreshView) {
                        // Resetting to 1 makes onSuccess build a new adapter instead of appending
                        // to the old list.
                        page = 1;
                        loadPageData(page);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ObservableRecyclerView> refreshView) {
                        // Sends the current counter unchanged, because the last successful load
                        // already advanced it to the next page.
                        loadPageData(page);

                    }
                });
    }

    /**
     * Requests one page of income. A loading dialog opens in onPreStart and closes in onFinish,
     * which also ends the pull indicator. On failure a toast appears and page does not advance, so
     * the next pull-up asks for the same page again.
     */
    public void loadPageData(final int pageNo) {

        JmsApiClient.getInstance().getCustomerIncome(pageNo,
                new HttpCallBack() {
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        ToastUtil.show("获取数据失败");
                    }

                    @Override
                    public void onFinish() {
                        DialogUtils.dismissLoading();
                        customerincome_lv.onRefreshComplete();
                        super.onFinish();
                    }

                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        DialogUtils.showLoading(MeBalanceActivity.this, "");
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic type, so Gson builds a Result holding a
                        // list of Income entries.
                        Result<List<CustomerIncome.Income>> customerincome = gson.fromJson(t,
                                new TypeToken<Result<List<CustomerIncome.Income>>>() {
                                }.getType());
                        List<CustomerIncome.Income> result = customerincome.getResult();
                        // Page 1 swaps in a new adapter. Any other page adds its entries to the
                        // existing one.
                        if (pageNo == 1) {
                            customerIncomeAdapter = new IncomeAdapter(MeBalanceActivity.this, result);
                            recyclerView.setAdapter(customerIncomeAdapter);
                            //判断是否能加载更多
                            if (result != null && result.size() != 0) {
                                // Loading more is enabled only when the first page is non-empty.
                                // An empty first page leaves the mode as it was.
                                customerincome_lv.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            customerIncomeAdapter.addData(result);
                        }
                        // The page counter below goes up by one after any successful load, for
                        // example from 1 to 2 after a pull-down.
                        customerincome_lv.onRefreshComplete();
                        //页码自增
                        page++;
                    }
                });
    }


}
