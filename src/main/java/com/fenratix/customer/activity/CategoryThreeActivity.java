/*
 * Shows a three-column grid of products, loaded page by page, in one of two modes. If the
 * "categoryid" extra is non-empty, the products come from a category; otherwise they come from the
 * brand in "brandid". processLogic reads the extras and loads page 1, and setListener makes
 * pull-down reload page 1 and pull-up fetch the next page. loaddata picks the endpoint by mode and
 * the callback by page: callBack builds a fresh adapter over a new products list, and morecallBack
 * appends to that same list. The views must be bound in findViewById before processLogic uses
 * them, and Product events on EventBus refresh the cart summary bar.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.ProductAdapter2;
import com.fenratix.customer.model.CategoryThreeProduct;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.CategoryPopup;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.view.DividerItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 三级分类列表
 */
public class CategoryThreeActivity extends BaseSwipeActivity {
  /**
   * Replaced on every page-1 response; morecallBack and the span lookup use whichever instance is
   * current.
   */
  ProductAdapter2 adapter;
  /**
   * Empty or null selects brand mode, anything else selects category mode; this choice picks both
   * the endpoint in loaddata and the JSON shape parsed in both callbacks.
   */
  String categoryid;
  private String brandid;
  String shopid;
  /**
   * The same list object is handed to the adapter, so appending to it in morecallBack and calling
   * notifyDataSetChanged is enough to show later pages.
   */
  List<Product> products;
  PullToRefreshRecyclerView rv_category_three;
  RecyclerView recyclerView;
  private ImageView iv_search;
  private TextView tv_classify;
  ImageView iv_classify;
  private RelativeLayout rl_classify;
  private TextView tv_count;
  public TextView tv_total_price;
  public RelativeLayout rl_total_title;
  private Button bt_total;
  private TextView tv_total_fee;
  private TextView tv_total_tips;
  /**
   * True from onResume until onPause.
   */
  boolean isvisable;

  /**
   * Handles page-1 responses: it shows the loading dialog, then replaces the list and the adapter.
   */
  HttpCallBack callBack = new HttpCallBack() {

    // Closes both the loading dialog and the pull-to-refresh indicator, so neither stays on screen
    // after the request ends.
    @Override public void onFinish() {
      DialogUtils.dismissLoading();
      rv_category_three.onRefreshComplete();
      super.onFinish();
    }

    @Override public void onPreStart() {
      super.onPreStart();
      DialogUtils.showLoading(CategoryThreeActivity.this, "");
    }

    @Override public void onSuccess(String t) {
      super.onSuccess(t);
      Gson gson = new Gson();
      // Enables both pull-down refresh and pull-up paging once the first page has arrived.
      rv_category_three.setMode(PullToRefreshBase.Mode.BOTH);
      // Brand mode returns a bare product list as its result, while category mode returns an
      // object that holds the list in productlist.
      if (TextUtils.isEmpty(categoryid)) {
        TypeToken<Result<List<Product>>> type = new TypeToken<Result<List<Product>>>() {
        };
        Result<List<Product>> result = gson.fromJson(t, type.getType());
        List<Product> products = result.getResult();
        CategoryThreeActivity.this.products = products;

        // Building a new adapter over the new list makes a pull-down refresh drop every page
        // appended before it.
        adapter = new ProductAdapter2(CategoryThreeActivity.this, CategoryThreeActivity.this.products);
        adapter.setHeaderText("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a");
      } else {
        TypeToken<Result<CategoryThreeProduct>> type = new TypeToken<Result<CategoryThreeProduct>>() {
        };
        Result<CategoryThreeProduct> result = gson.fromJson(t, type.getType());
        CategoryThreeProduct cp = result.getResult();
        List<Product> products = cp.getProductlist();
        CategoryThreeActivity.this.products = products;
        adapter = new ProductAdapter2(CategoryThreeActivity.this, CategoryThreeActivity.this.products);
        adapter.setHeaderText("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a");
      }
      recyclerView.setAdapter(adapter);
    }
  };
  /**
   * Handles responses for pages 2 and up. It shows no loading dialog and appends to the existing
   * list instead of rebuilding it.
   */
  HttpCallBack morecallBack = new HttpCallBack() {

    @Override public void onFinish() {
      rv_category_three.onRefreshComplete();
      super.onFinish();
    }

    @Override public void onSuccess(String t) {
      super.onSuccess(t);
      Gson gson = new Gson();
      if (TextUtils.isEmpty(categoryid)) {
        TypeToken<Result<List<Product>>> type = new TypeToken<Result<List<Product>>>() {
        };
        Result<List<Product>> result = gson.fromJson(t, type.getType());
        List<Product> products = result.getResult();
        // An empty page swaps the adapter's header to a second text, marking that paging has
        // reached its end.
        if (products.size() == 0) {
          adapter.setHeaderText("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
        }
        // Appends to the list the adapter already holds, so the notifyDataSetChanged below
        // displays the new rows.
        CategoryThreeActivity.this.products.addAll(products);
      } else {
        TypeToken<Result<CategoryThreeProduct>> type = new TypeToken<Result<CategoryThreeProduct>>() {
        };
        Result<CategoryThreeProduct> result = gson.fromJson(t, type.getType());
        CategoryThreeProduct cp = result.getResult();
        if (cp.getProductlist().size() == 0) {
          adapter.setHeaderText("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
        }
        CategoryThreeActivity.this.products.addAll(cp.getProductlist());
      }
      adapter.notifyDataSetChanged();
    }
  };

  @Override protected void findViewById() {
    // Registered here and unregistered in onDestroy, so Product events reach this screen only
    // while it exists.
    EventBus.getDefault().register(this);
    findHeadrId();
    rv_category_three = (PullToRefreshRecyclerView) this.findViewById(R.id.rv_category_three);
    recyclerView = rv_category_three.getRefreshableView();
    iv_search = (ImageView) findViewById(R.id.iv_search);
    tv_classify = (TextView) findViewById(R.id.tv_classify);
    iv_classify = (ImageView) findViewById(R.id.iv_classify);
    rl_classify = (RelativeLayout) findViewById(R.id.rl_classify);
    iv_back.setOnClickListener(new OnClickListener() {

      @Override public void onClick(View v) {
        finish();
      }
    });
    tv_total_price = (TextView) findViewById(R.id.tv_total_price);
    rl_total_title = (RelativeLayout) findViewById(R.id.rl_total_title);
    bt_total = (Button) findViewById(R.id.bt_total);
    tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
    tv_total_tips = (TextView) findViewById(R.id.tv_total_tips);
    tv_count = (TextView) findViewById(R.id.tv_count);
    iv_search = (ImageView) findViewById(R.id.iv_search);
    // Three columns; the span lookup below lets the last position fill a whole row.
    GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
    mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      // the last item (load-more footer) spans the whole row
      @Override public int getSpanSize(int position) {
        // Example: if getItemCount returns 7, positions 0–5 take one span each and fill two rows,
        // and position 6 takes all 3.
        if (position == adapter.getItemCount() - 1) {
          return 3;
        }
        return 1;
      }
    });
    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(this));
  }

  @Override protected void loadViewLayout() {
    setContentView(R.layout.ac_category_three);
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Runs on the main thread for each posted Product. The grid is re-rendered only while the screen
   * is paused, and the cart summary is recomputed every time.
   */
  @SuppressWarnings("unused") public void onEventMainThread(Product product) {
    if (!isvisable && adapter != null) {
      adapter.notifyDataSetChanged();
    }
    CartViewUpdater.updateCartView(tv_total_price, tv_total_fee, tv_total_tips, bt_total, tv_count);
  }

  @Override protected void onPause() {
    isvisable = false;
    super.onPause();
  }

  @Override protected void onResume() {
    isvisable = true;
    super.onResume();
  }

  @Override protected void processLogic() {
    categoryid = getIntent().getStringExtra("categoryid");
    brandid = getIntent().getStringExtra("brandid");
    String tagname = getIntent().getStringExtra("tagname");
    shopid = getIntent().getStringExtra("shopid");
    getIntent().getStringExtra("shopnamenew");
    // The first load asks for cached data (iscache true), while pull-to-refresh loads pass false.
    loaddata(shopid, categoryid, 1, true);
    // Category mode shows the classify bar with tagname and a popup button; brand mode puts
    // tagname in the header title instead.
    if (!TextUtils.isEmpty(categoryid)) {
      rl_classify.setVisibility(View.VISIBLE);
      tv_classify.setText(tagname);
      iv_classify.setOnClickListener(new OnClickListener() {

        @Override public void onClick(View v) {
          CategoryPopup.show(CategoryThreeActivity.this, iv_classify);
        }
      });
    } else {
      tv_head_title.setText(tagname);
    }

    CartViewUpdater.updateCartView(tv_total_price, tv_total_fee, tv_total_tips, bt_total, tv_count);
    // Records an analytics event, then opens ShopingActivity with flag "0".
    bt_total.setOnClickListener(new OnClickListener() {

      @Override public void onClick(View v) {
        com.tracking.analytics.AnalyticsAgent.onEvent(CategoryThreeActivity.this, "quick_place_order_click");
        Intent intent = new Intent(CategoryThreeActivity.this, ShopingActivity.class);
        intent.putExtra("flag", "0");
        startActivity(intent);
      }
    });
  }

  @Override protected void setListener() {
    // Uses the shop name from HomeInfo, but switches to the next shop's long name when a next shop
    // is set.
    String shopname = HomeInfo.getInstance().getShopname();
    if (HomeInfo.getInstance().getNextshop() != null) {
      shopname = HomeInfo.getInstance().getNextshop().getShop().getShopLongName();
    }
    tv_head_title.setText(shopname);
    iv_search.setVisibility(View.VISIBLE);
    iv_search.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(context, NewSearchShopActivity.class);
        startActivity(intent);
      }
    });
    rv_category_three.setOnRefreshListener(new OnRefreshListener2<RecyclerView>() {
      @Override public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Resets the field to 1, so the next pull-up asks for page 2 again.
        pageno = 1;
        loaddata(shopid, categoryid, pageno, false);
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Incremented before the request: after the first load, pull-ups ask for page 2, then page
        // 3, and so on.
        pageno++;
        loaddata(shopid, categoryid, pageno, false);
      }
    });
  }

  /**
   * The last page number requested from the pull handlers; loaddata's parameter of the same name
   * shadows it.
   */
  int pageno = 1;

  /**
   * Four-way dispatch by mode and page. Example: empty categoryid with pageno 3 calls
   * getBrandsMore with morecallBack, while a non-empty categoryid with pageno 1 calls
   * getNewCategoryThree with callBack. In brand mode the brand id comes from the brandid field.
   */
  final void loaddata(String shopid, String categoryid, int pageno, boolean iscache) {
    if (TextUtils.isEmpty(categoryid)) {
      if (pageno == 1) {
        JmsApiClient.getInstance().getBrandsMore(shopid, brandid, pageno, callBack, iscache);
      } else {
        JmsApiClient.getInstance().getBrandsMore(shopid, brandid, pageno, morecallBack, iscache);
      }
    } else {
      if (pageno == 1) {
        JmsApiClient.getInstance().getNewCategoryThree(shopid, categoryid, pageno, callBack, iscache);
      } else {
        JmsApiClient.getInstance().getNewCategoryThree(shopid, categoryid, pageno, morecallBack, iscache);
      }
    }
  }
}
