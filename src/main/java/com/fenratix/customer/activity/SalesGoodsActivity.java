/*
 * Shows one of several shop listings, chosen by the integer "type" extra, in a pull-to-refresh
 * RecyclerView, and keeps the cart summary bar in sync. loadProducts asks JmsApiClient for a page.
 * Page 1 goes through callBack, which parses the JSON with Gson into the shape that type dictates,
 * builds a new adapter and a layout manager, and shows an empty view when there is nothing to
 * show. Later pages go through morecallBack, which appends to the same lists and notifies the
 * adapter. pageno is shared by both callbacks and the refresh listener. Product events from
 * EventBus refresh the list and the cart bar.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.BrandAdapter;
import com.fenratix.customer.adapter.ProductAdapter2;
import com.fenratix.customer.model.Brand;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.SalesGoodsProduct;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.view.DividerItemDecoration;
import com.fenratix.customer.view.ListDecoration;
import com.fenratix.customer.view.RedPacketDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.http.HttpCallBack;

public class SalesGoodsActivity extends BaseSwipeActivity {
    /**
     * True from onResume until onPause; onEventMainThread only redraws the list while this is
     * false.
     */
    boolean isvisable;
    /**
     * Next page to request: reset to 1 on pull-down and advanced after each successful load, so
     * after the first load it holds 2.
     */
    int pageno = 1;
    RelativeLayout rl_empty;
    ImageView iv_empty;
    TextView tv_empty;
    PullToRefreshRecyclerView rv_category_three;
    RecyclerView recyclerView;
    /**
     * Read from the intent in loadViewLayout, 0 when absent; it picks the response shape, layout
     * manager, item decoration and empty message. Values other than 1 to 4 match no branch in
     * either callback.
     */
    int type;
    public TextView tv_total_price;
    private TextView tv_total_fee;
    private TextView tv_total_tips;
    private Button bt_total;
    public RelativeLayout rl_total_title;
    private TextView tv_count;
    private ImageView iv_search;
    private String title;

    ProductAdapter2 adapter;
    BrandAdapter brandadapter;

    /**
     * Filled by page 1 and passed to ProductAdapter2; morecallBack adds later pages here with
     * addAll before notifying the adapter, so it must be non-null before a second page arrives.
     */
    List<Product> products;

    /**
     * Brand list for type 3, grown in place by morecallBack like products.
     */
    List<Brand> brandtag;

    /**
     * Uses the home shop id unless HomeInfo holds a next shop, whose id then wins.
     */
    final void loadProducts(int pageno) {
        String shopid = HomeInfo.getInstance().
                getShopid();
        if (HomeInfo.getInstance().getNextshop()
                != null) {
            shopid = HomeInfo.getInstance().getNextshop
                    ().getShop().getShopid();
        }
        // Page 1 needs the callback that rebuilds the adapter and layout; any other page only
        // appends.
        if (pageno == 1) {
            JmsApiClient.getInstance().getNewSalesGoods(shopid, type, pageno, callBack);
        } else {
            JmsApiClient.getInstance().getNewSalesGoods(shopid, type, pageno, morecallBack);
        }

    }

    /**
     * Handles page 1: onPreStart shows the loading dialog and onFinish dismisses it and ends the
     * refresh animation.
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onFinish() {
            DialogUtils.dismissLoading();
            rv_category_three.onRefreshComplete();
            super.onFinish();
        }

        @Override
        public void onPreStart() {
            super.onPreStart();
            DialogUtils.showLoading(SalesGoodsActivity.this, "");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Gson gson = new Gson();


            if (type == 1 || type == 4) {
                // Types 1 and 4 share the SalesGoodsProduct response (header image plus product
                // list); only type 1 passes true for red packets.
                boolean hasredpacket = type == 1 ? true : false;
                final Result<SalesGoodsProduct> result = gson.fromJson(t, new TypeToken<Result<SalesGoodsProduct>>() {
                }.getType());

                GridLayoutManager layoutManager = new GridLayoutManager(SalesGoodsActivity.this, 3);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Full-width rows for the header image and, with red packets, the second and last rows
                        if (TextUtils.isEmpty(result.getResult().getImg())) {
                            return 1;
                        }
                        // Example: with an image, type 1 and 10 items, positions 0, 1 and 9 take
                        // all 3 columns and the rest one each; type 4 widens only position 0. The
                        // final result is captured, so the image check always reads the page-1
                        // response, while adapter is read from the field on each call.
                        return position == 0 ? 3 : type == 1 && (position ==
                                1 || position == adapter
                                .getItemCount() - 1) ?
                                3 : 1;
                    }
                });
                // Replaces the plain grid set in findViewById.
                recyclerView.setLayoutManager(layoutManager);


                products = result.getResult().getProductlist();
                // On an empty list no adapter is created and the empty view is shown instead.
                if (products == null || products.size() ==
                        0) {
                    if (type == 1) {
                        rl_empty.setVisibility(View.VISIBLE);
                        iv_empty.setImageResource(R.mipmap.ic_no_sales);
                        tv_empty.setText("还没有红包可以抢哦~");
                    } else {
                        rl_empty.setVisibility(View.VISIBLE);
                        iv_empty.setImageResource(R.mipmap.ic_bought_nogoods);
                        tv_empty.setText("您还没有在店铺买过商品哦，随便逛逛~");
                    }
                } else {
                    // Only type 4 turns paging on here; type 1 keeps the DISABLED mode from
                    // findViewById.
                    if (type == 4) {
                        rv_category_three.setMode(PullToRefreshBase
                                .Mode.BOTH);
                    }
                    adapter = new ProductAdapter2(SalesGoodsActivity.this, products, result.getResult
                            ().getImg(), hasredpacket);
                    recyclerView.setAdapter(adapter);
                }
            } else if (type == 3) {
                final Result<List<Brand>> result = gson.fromJson(t, new TypeToken<Result<List<Brand>>>() {
                }.getType());
                brandtag = result.getResult();
                if (brandtag == null || brandtag.size() == 0) {
                    rl_empty.setVisibility(View.VISIBLE);
                    iv_empty.setImageResource(R.mipmap.ic_new_nogoods);
                    tv_empty.setText("暂时还没有品牌入驻哦，敬请期待~");
                } else {
                    rv_category_three.setMode(PullToRefreshBase
                            .Mode.BOTH);
                }
                // Unlike the product types, the brand adapter is set even when the list is empty.
                brandadapter = new BrandAdapter(SalesGoodsActivity.this, brandtag);
                recyclerView.setAdapter(brandadapter);

            } else if (type == 2) {
                final Result<List<Product>> result = gson.fromJson(t, new TypeToken<Result<List<Product>>>() {
                }.getType());

                products = result.getResult();
                if (products == null || products.size() == 0) {
                    rl_empty.setVisibility(View.VISIBLE);
                    iv_empty.setImageResource(R.mipmap.ic_no_sale_products);
                    tv_empty.setText("还没有热卖商品噢，随便逛逛~");
                } else {
                    rv_category_three.setMode(PullToRefreshBase
                            .Mode.BOTH);
                }
                GridLayoutManager layoutManager = new GridLayoutManager(SalesGoodsActivity.this, 3);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Only the last adapter position spans the whole row; with 7 items
                        // position 6 is full width.
                        return position == adapter.getItemCount() - 1 ? 3 : 1;
                    }
                });
                recyclerView.setLayoutManager(layoutManager);

                adapter = new ProductAdapter2(SalesGoodsActivity.this, products, true);
                // pageno is still 1 here; the increment at the end of onSuccess comes after.
                adapter.setPage(pageno);
                adapter.setHeaderText("上拉加载更多");
                recyclerView.setAdapter(adapter);
            }
            // Runs for every type, including when the page was empty, so the next pull-up asks for
            // page 2.
            pageno++;
        }

    };
    /**
     * Handles pages after the first: no loading dialog, only the refresh animation is ended.
     */
    HttpCallBack morecallBack = new HttpCallBack() {
        @Override
        public void onFinish() {
            rv_category_three.onRefreshComplete();
            super.onFinish();
        }


        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Gson gson = new Gson();
            if (type == 1 || type == 4) {
                final Result<SalesGoodsProduct> result = gson.fromJson(t, new TypeToken<Result<SalesGoodsProduct>>() {
                }.getType());
                SalesGoodsProduct newgoods = result.getResult();
                int start = products.size();
                // Requires products from a page-1 load that had data, which is also the only case
                // where pull-up was enabled.
                products.addAll(newgoods.getProductlist());
                if (type == 4 && adapter.hasTag()) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
                pageno++;
            } else if (type == 3) {
                final Result<List<Brand>> result = gson.fromJson(t, new TypeToken<Result<List<Brand>>>() {
                }.getType());
                List<Brand> newgoods = result.getResult();
                int start = brandtag.size();
                brandtag.addAll(newgoods);
                // Only the new range is announced: with 20 brands and 10 new ones, positions 20 to
                // 29 are inserted.
                brandadapter.notifyItemRangeInserted(start, newgoods.size());
                pageno++;

            } else if (type == 2) {
                final Result<List<Product>> result = gson.fromJson(t, new TypeToken<Result<List<Product>>>() {
                }.getType());
                products.addAll(result.getResult());
                // When the adapter reports no next page only the text changes and pageno stays, so
                // a later pull-up asks for the same page again.
                if (!adapter.hasNextPage()) {
                    adapter.setHeaderText("没有更多数据");
                } else {
                    adapter.setPage(pageno);
                    adapter.notifyDataSetChanged();
                    pageno++;
                }
            }
        }

    };

    @Override
    protected void findViewById() {
        findHeadrId();
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_empty = (ImageView) findViewById(R.id
                .iv_empty);
        rl_empty = (RelativeLayout) findViewById(R
                .id.rl_empty);
        tv_empty = (TextView) findViewById(R.id
                .tv_empty);
        rv_category_three =
                (PullToRefreshRecyclerView) findViewById(R
                        .id.rv_category_three);
        // Paging starts disabled; callBack enables BOTH only once a first page for type 2, 3 or 4
        // returns data.
        rv_category_three.setMode(PullToRefreshBase
                .Mode.DISABLED);


        recyclerView = (RecyclerView) rv_category_three
                .getRefreshableView();
        // Brands use a single-column list; every other type uses a three-column grid that callBack
        // may replace.
        if (type == 3) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }
        if (type == 1) {
            recyclerView.addItemDecoration(new
                    RedPacketDecoration(this));
        } else if (type == 4) {
            recyclerView.addItemDecoration(new
                    ListDecoration(this));
        } else if (type == 2) {
            recyclerView.addItemDecoration(new
                    DividerItemDecoration(this));
        }
        tv_total_price = (TextView)
                findViewById(R.id.tv_total_price);
        rl_total_title = (RelativeLayout)
                findViewById(R.id.rl_total_title);
        bt_total = (Button) findViewById(R.id
                .bt_total);
        tv_total_fee = (TextView) findViewById(R
                .id.tv_total_fee);
        tv_total_tips = (TextView)
                findViewById(R.id.tv_total_tips);
        tv_count = (TextView) findViewById(R
                .id.tv_count);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_sales_goods);
        // type and title come from the launching intent; setListener puts title in the header.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // during the activity's life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers Product events on the main thread. While the activity is hidden the
     * visible adapter is redrawn so the list is current on return; the cart bar is updated in
     * every case.
     */
    public void onEventMainThread(Product event) {
        if (!isvisable) {
            if (type == 3) {
                if (brandadapter != null) brandadapter.notifyDataSetChanged();
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        CartViewUpdater.updateCartView(tv_total_price, tv_total_fee, tv_total_tips, bt_total, tv_count);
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
        // Starts at page 1 so callBack builds the adapter, then fills the cart bar from
        // CartViewUpdater before any event arrives.
        loadProducts(1);
        CartViewUpdater.updateCartView(tv_total_price, tv_total_fee, tv_total_tips, bt_total, tv_count);
        bt_total.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                com.tracking.analytics.AnalyticsAgent.onEvent(SalesGoodsActivity.this, "quick_place_order_click");
                // The order button logs an analytics event and opens ShopingActivity with flag
                // "0".
                Intent intent = new Intent(SalesGoodsActivity.this, ShopingActivity.class);
                intent.putExtra("flag", "0");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void setListener() {
        tv_head_title.setText(title);
        // Search is shown only for brands and opens NewSearchShopActivity with isbrand set.
        if (3 == type) {
            iv_search.setVisibility(View.VISIBLE);
            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.tracking.analytics.AnalyticsAgent.onEvent(SalesGoodsActivity.this, "search_click");
                    Intent intent = new Intent(context,
                            NewSearchShopActivity.class);
                    intent.putExtra("isbrand", true);
                    startActivity(intent);
                }
            });
        }
        rv_category_three
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<RecyclerView> refreshView) {
                        // Resetting to 1 routes the request through callBack, which rebuilds the
                        // adapter and layout from scratch.
                        pageno = 1;
                        loadProducts(pageno);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<RecyclerView> refreshView) {
                        // Uses the page already advanced by the previous success, so the first
                        // pull-up after page 1 requests page 2.
                        loadProducts(pageno);
                    }
                });
    }


}
