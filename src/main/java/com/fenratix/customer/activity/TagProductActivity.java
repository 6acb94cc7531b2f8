/*
 * Shows the products of one tag in a shop as a three-column grid that pages through
 * pull-to-refresh, plus a cart summary bar. processLogic reads the shop id, tag id and tag name
 * from the launching Intent and asks for page 1. loaddata sends page 1 to callBack, which rebuilds
 * the list and adapter, and every later page to morecallBack, which appends to the shared products
 * list. The cart bar is refreshed at start and on each Product event from EventBus, which is
 * registered in loadViewLayout and unregistered in onDestroy.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.ProductAdapter2;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.Tag;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.CategoryPopup;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.view.DividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tracking.analytics.AnalyticsAgent;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.http.HttpCallBack;

public class TagProductActivity extends BaseSwipeActivity {

    PullToRefreshRecyclerView rv_category_three;
    RecyclerView recyclerView;
    ProductAdapter2 adapter;
    /**
     * Holds the page-1 list and grows with each later page; the adapter is built from the list
     * returned by the same getter, so appends here are followed by an insert notification on it.
     */
    List<Product> products;
    private TextView tv_classify;
    ImageView iv_classify;
    private RelativeLayout rl_classify;
    private ImageView iv_search;
    public TextView tv_total_price;
    public RelativeLayout rl_total_title;

    private Button bt_total;


    private TextView tv_total_fee;
    private TextView tv_total_tips;
    private TextView tv_count;
    /**
     * True between onResume and onPause; decides whether a Product event triggers a full adapter
     * refresh.
     */
    boolean isvisable;
    /**
     * Passed to loaddata and the API as the cateid argument.
     */
    String tagid;
    String shopid;

    /**
     * Handles page 1: shows a loading dialog before the request, replaces products and the adapter
     * on success, and on finish dismisses the dialog and ends the refresh animation.
     */
    HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // The TypeToken keeps the generic Result<Tag> type, which a plain class literal would
            // lose to erasure.
            Result<Tag> result = new Gson().fromJson(t, new TypeToken<Result<Tag>>() {
            }.getType());
            Tag tag = result.getResult();
            products = tag.getProductlist();
            adapter = new ProductAdapter2(TagProductActivity.this, tag.getProductlist());
            adapter.setHeaderText("上拉加载更多");
            // Pulling up for more pages is enabled only once a first page has been shown.
            rv_category_three.setMode(Mode.BOTH);
            recyclerView.setAdapter(adapter);

        }


        @Override
        public void onFinish() {
            DialogUtils.dismissLoading();
            rv_category_three.onRefreshComplete();
            super.onFinish();

        }

        @Override
        public void onPreStart() {
            super.onPreStart();
            DialogUtils.showLoading(TagProductActivity.this, "");
        }
    };

    /**
     * Handles pages after the first; it shows no loading dialog and appends to the existing list
     * instead of rebuilding the adapter.
     */
    HttpCallBack morecallBack = new HttpCallBack() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Result<Tag> result = new Gson().fromJson(t, new TypeToken<Result<Tag>>() {
            }.getType());
            Tag home = result.getResult();
            // The old size is the first inserted position: with 20 items shown and 10 returned,
            // items 20 to 29 are announced as inserted.
            int keyofrecycle = products.size();
            // An empty page only changes the adapter's text; pageno keeps the value it was
            // advanced to.
            if (home.getProductlist().size() == 0) {
                adapter.setHeaderText("没有更多数据");
            }
            products.addAll(home.getProductlist());
            adapter.notifyItemRangeInserted(keyofrecycle, home.getProductlist().size());
        }


        @Override
        public void onFinish() {
            rv_category_three.onRefreshComplete();
            super.onFinish();

        }
    };
    /**
     * Current page, set back to 1 on pull-down and advanced by one on each pull-up.
     */
    int pageno = 1;

    /**
     * Page 1 goes to callBack and any other page to morecallBack; needcache is passed through to
     * the client unchanged.
     */
    final void loaddata(String shopid, String cateid, int pageno, boolean needcache) {
        if (pageno == 1) {
            JmsApiClient.getInstance().getTagProducts(shopid, pageno, cateid, callBack, needcache);

        } else {
            JmsApiClient.getInstance().getTagProducts(shopid, pageno, cateid, morecallBack, needcache);
        }

    }


    @Override
    protected void findViewById() {
        rv_category_three = (PullToRefreshRecyclerView) findViewById(R.id.rv_category_three);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        findHeadrId();
        recyclerView = rv_category_three.getRefreshableView();

        // The lookup gives the last adapter position all 3 spans and every other position 1: with
        // an item count of 10, position 9 fills a whole row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                // the last item is the footer and takes the whole row
                return position == adapter.getItemCount() - 1 ? 3 : 1;

            }

        });
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);


        tv_classify = (TextView) findViewById(R.id.tv_classify);
        iv_classify = (ImageView) findViewById(R.id.iv_classify);
        rl_classify = (RelativeLayout) findViewById(R.id.rl_classify);
        // The tag label stays blank until processLogic sets it to the tag name from the Intent.
        rl_classify.setVisibility(View.VISIBLE);
        tv_classify.setText("");
        iv_classify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CategoryPopup.show(TagProductActivity.this, iv_classify);

            }
        });
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        rl_total_title = (RelativeLayout) findViewById(R.id.rl_total_title);
        bt_total = (Button) findViewById(R.id.bt_total);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
        tv_total_tips = (TextView) findViewById(R.id.tv_total_tips);
        tv_count = (TextView) findViewById(R.id.tv_count);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tagproduct);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread for each Product event; the grid is fully rebound only while the
     * screen is paused and an adapter exists, while the cart bar is updated on every event.
     */
    public void onEventMainThread(Product p) {
        if (!isvisable && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        CartViewUpdater.updateCartView(tv_total_price, tv_total_fee, tv_total_tips, bt_total, tv_count);
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register call in loadViewLayout so the bus stops delivering
        // events to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
        // tv_classify is used below, so findViewById must already have run before this method.
        tagid = getIntent().getStringExtra("tagid");
        String tagname = getIntent().getStringExtra("tagname");
        shopid = getIntent().getStringExtra("shopid");
        // Only this first load allows the cache; both pull directions pass false.
        loaddata(shopid, tagid, pageno, true);
        tv_classify.setText(tagname);
        CartViewUpdater.updateCartView(tv_total_price, tv_total_fee, tv_total_tips, bt_total, tv_count);
        bt_total.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsAgent.onEvent(TagProductActivity.this, "quick_place_order_click");

                Intent it = new Intent(TagProductActivity.this, ShopingActivity.class);
                // The checkout screen is opened with a "flag" extra of "0".
                it.putExtra("flag", "0");
                startActivity(it);

            }
        });

    }

    @Override
    protected void setListener() {
        // The title is the home shop name unless a next shop is set, in which case that shop's
        // long name is used.
        String shopname= HomeInfo.getInstance().getShopname();
        if (HomeInfo.getInstance().getNextshop() !=null){

            shopname= HomeInfo.getInstance().getNextshop().getShop().getShopLongName();
        }
        tv_head_title.setText(shopname);
        iv_search.setVisibility(View.VISIBLE);
        iv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TagProductActivity.this.context, NewSearchShopActivity.class);
                startActivity(intent);

            }
        });
        rv_category_three.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pageno = 1;
                loaddata(shopid, tagid, pageno, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page number advances before the request is made, so morecallBack handles it
                // because it is greater than 1.
                pageno = pageno + 1;
                loaddata(shopid, tagid, pageno, false);
            }
        });


    }


}
