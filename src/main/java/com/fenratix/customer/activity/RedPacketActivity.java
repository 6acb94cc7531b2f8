/*
 * Shows a list of red packets that the server returns page by page, inside a pull-to-refresh list.
 * The base activity's lifecycle hooks build the views, and processLogic then requests page 1.
 * loadPageData parses each JSON response, creates the adapter for page 1 or appends later pages to
 * it, and advances the shared page counter. Pulling down restarts at page 1, and pulling up
 * requests the page the counter holds. A Redlist event from the EventBus, registered in
 * loadViewLayout and unregistered in onDestroy, makes the adapter redraw while the screen is not
 * resumed.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.RedAdapter;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Red;
import com.fenratix.customer.model.Redlist;
import com.fenratix.customer.model.Redlistnew;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.UserDataSync;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;

import java.util.List;

import de.greenrobot.event.EventBus;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 我的红包Activity
 *
 */
public class RedPacketActivity extends BaseSwipeActivity {

    /**
     * Next page to request. It starts at 1, is reset to 1 on pull-down, and is incremented after
     * each handled page, so after page 1 loads with items it is 2.
     */
    int page = 1;
    RedAdapter getredenvelopesAdapter;
    PullToRefreshObservableRecyclerView redpacket_lv;
    ObservableRecyclerView recyclerView;

    RelativeLayout meidingdan;
    RelativeLayout rl_tishi_guize;
    /**
     * True between onResume and onPause; onEventMainThread reads it.
     */
    boolean isvisable;
    @Override
    protected void findViewById() {
        findHeadrId();
        tv_head_title.setText("我的红包");
        meidingdan = (RelativeLayout) findViewById(R.id.fragment_details_sv);//没有订单时
        rl_tishi_guize=(RelativeLayout)findViewById(R.id.rl_tishi_guize);
        rl_tishi_guize.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(RedPacketActivity.this, BannerActivity.class);
                intent.putExtra("tagname", "红包使用规则");
                intent.putExtra("isshare", "0");
                intent.putExtra("url","http://cctest.example/wb_zshy_web/index.php/redpacket/aredrule.html");
                startActivity(intent);
            }
        });
        redpacket_lv = (PullToRefreshObservableRecyclerView) findViewById(R.id.scrollView);
        // Pulling stays disabled while the views are built, and setListener switches the list to
        // BOTH once its listener is attached.
        redpacket_lv.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = redpacket_lv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Red packets are fetched for a shop only when HomeInfo holds a non-empty shop id.
        if(!TextUtils.isEmpty(HomeInfo.getInstance().getShopid())) {
            UserDataSync.fetchReds(HomeInfo.getInstance().getShopid());
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.fragment_details);
        // Registered here and unregistered in onDestroy, so Redlist events stop reaching the
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void processLogic() {
        page = 1;
        loadPageData(page);
    }
    private List<Red> results;
    public void loadPageData(final int pageNo) {
        JmsApiClient.getInstance().getRedList(pageNo,new HttpCallBack(){
            @Override public void onPreStart() {
                super.onPreStart();
                DialogUtils.showLoading(RedPacketActivity.this, "");
            }

            // Runs for success and failure alike, so the loading dialog and the refresh indicator
            // are cleared either way.
            @Override public void onFinish() {
                DialogUtils.dismissLoading();
                redpacket_lv.onRefreshComplete();
                super.onFinish();
            }

            @Override public void onSuccess(String t) {
                super.onSuccess(t);
                // A null parse result or a null getResult is reported with a toast, and the page
                // counter is left unchanged.
                Result<Redlistnew> result = new Gson().fromJson(t,new TypeToken<Result<Redlistnew>>(){}.getType());
                Redlistnew data = result == null ? null : result.getResult();
                if (data == null) {
                    ToastUtil.show("获取数据失败");
                    return;
                }
                List<Red> data2= data.getOrderlist();
                // An empty first page shows the placeholder layout, hides the rules bar and
                // disables pulling, so no further refresh can start from this screen.
                if (pageNo == 1 && (data2 == null || data2.size()==0)) {
                    meidingdan.setVisibility(View.VISIBLE);
                    rl_tishi_guize.setVisibility(View.GONE);
                    redpacket_lv.setMode(PullToRefreshBase.Mode.DISABLED);

                } else {
                    // Page 1 builds a new adapter holding only this page's items, so a pull-down
                    // refresh drops earlier pages. Later pages are appended to the existing
                    // adapter through addReds.
                    if (pageNo==1) {
                        getredenvelopesAdapter = new RedAdapter(RedPacketActivity.this, data2);
                        recyclerView.setAdapter(getredenvelopesAdapter);
                    } else {
                        getredenvelopesAdapter.addReds(data2);

                    }
                    redpacket_lv.onRefreshComplete();
                    // Advanced only in this branch. Once page 1 has loaded, the counter becomes 2,
                    // which is the number the next pull-up sends.
                    page++;
                }
            }

            @Override public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ToastUtil.show("获取数据失败");
            }
        });
    }
    @Override
    protected void setListener()
    {
        // 上拉加载更多
        redpacket_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableRecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {
                page = 1;
                loadPageData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {
                // Sends the current counter, which already points one past the last page handled.
                loadPageData(page);
                redpacket_lv.onRefreshComplete();
            }
        });

        redpacket_lv.setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * EventBus calls this on the main thread because of its method name. The event's content is
     * never read, so it only acts as a trigger to redraw.
     */
    public void onEventMainThread(Redlist event) {
        // the adapter exists only after a non-empty first page
        if(!isvisable && getredenvelopesAdapter != null){
            getredenvelopesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        isvisable=false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isvisable=true;
        super.onResume();
    }

}
