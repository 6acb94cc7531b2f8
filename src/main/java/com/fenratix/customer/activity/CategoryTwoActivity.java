/*
 * Shows one second-level category as a vertical list of groups, one group per sub-category, each
 * holding its products. A single request returns every sub-category, and each one is turned into a
 * Brand so BrandAdapter can render it. Pull-down reruns processLogic with caching turned off, and
 * pull-up does nothing. Product events on EventBus refresh the cart summary bar and, while the
 * screen is paused, the list.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.BrandAdapter;
import com.fenratix.customer.model.Brand;
import com.fenratix.customer.model.CategoryTwoProduct;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.CategoryPopup;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.http.HttpCallBack;

public class CategoryTwoActivity extends BaseSwipeActivity {
  /**
   * Rebuilt from scratch on every successful load, so no paging state is carried over.
   */
  BrandAdapter adapter;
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

  @Override protected void findViewById() {
    tv_classify = (TextView) findViewById(R.id.tv_classify);
    iv_classify = (ImageView) findViewById(R.id.iv_classify);
    rl_classify = (RelativeLayout) findViewById(R.id.rl_classify);
    // The classify bar is always shown on this screen; its text stays blank until processLogic
    // fills in tagname.
    rl_classify.setVisibility(View.VISIBLE);
    tv_classify.setText("");
    iv_classify.setOnClickListener(new OnClickListener() {

      @Override public void onClick(View v) {
        CategoryPopup.show(CategoryTwoActivity.this, iv_classify);
      }
    });
    rv_category_three = (PullToRefreshRecyclerView) this.findViewById(R.id.rv_category_three);
    recyclerView = rv_category_three.getRefreshableView();
    // Vertical list with one group per row.
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    findHeadrId();
    iv_search = (ImageView) findViewById(R.id.iv_search);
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
  }

  @Override protected void loadViewLayout() {
    setContentView(R.layout.ac_category_three);
    // Registration happens here, paired with the unregister in onDestroy.
    EventBus.getDefault().register(this);
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Runs on the main thread for each Product event. The list is re-rendered only while paused, and
   * the cart summary is updated every time.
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
    String categoryid = getIntent().getStringExtra("categorytwoid");
    String tagname = getIntent().getStringExtra("tagname");
    final String shopid = getIntent().getStringExtra("shopid");
    tv_classify.setText(tagname);
    // Passes the iscache field, which is true for the first load and false for a load started by
    // pull-down.
    JmsApiClient.getInstance().getNewCategoryTwoProducts(shopid, categoryid, new HttpCallBack() {

      @Override public void onFinish() {
        DialogUtils.dismissLoading();
        rv_category_three.onRefreshComplete();
        super.onFinish();
      }

      @Override public void onPreStart() {
        super.onPreStart();
        DialogUtils.showLoading(CategoryTwoActivity.this, "");
      }

      @Override public void onSuccess(String t) {
        super.onSuccess(t);
        Gson gson = new Gson();
        TypeToken<Result<List<CategoryTwoProduct>>> type = new TypeToken<Result<List<CategoryTwoProduct>>>() {
        };
        Result<List<CategoryTwoProduct>> result = gson.fromJson(t, type.getType());
        List<CategoryTwoProduct> products = result.getResult();
        List<Brand> brands = new java.util.ArrayList<Brand>();
        for (CategoryTwoProduct product : products) {// 每个三级分类一组
          // Each sub-category becomes one Brand carrying its id, name and product list. Example: a
          // result with 3 sub-categories gives 3 groups, in response order.
          Brand brand = new Brand();
          brand.setBrandId(product.getCategoryid());
          brand.setBrandName(product.getCategoryname());
          brand.setProductlist(product.getProductlist());
          brands.add(brand);
        }
        adapter = new BrandAdapter(CategoryTwoActivity.this, brands);
        // Here each group's id is a category id, set above, so the adapter's moreKey is set to
        // "categoryid" to match.
        adapter.moreKey = "categoryid";
        recyclerView.setAdapter(adapter);
      }
    },iscache);
    // Restored right after the request is issued, so only the load started by a pull-down skips
    // the cache.
    iscache = true;
    CartViewUpdater.updateCartView(tv_total_price, tv_total_fee, tv_total_tips, bt_total, tv_count);
    bt_total.setOnClickListener(new OnClickListener() {

      @Override public void onClick(View v) {
        com.tracking.analytics.AnalyticsAgent.onEvent(CategoryTwoActivity.this, "quick_place_order_click");
        Intent intent = new Intent(CategoryTwoActivity.this, ShopingActivity.class);
        intent.putExtra("flag", "0");
        startActivity(intent);
      }
    });
  }

  @Override protected void setListener() {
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
        // Turns the cache off for this one load, then reruns processLogic, which re-reads the
        // extras, reloads, builds a new adapter and resets the bt_total listener.
        iscache=false;
        processLogic();
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
      }
    });
  }
  /**
   * Starts true, so the first load may use cached data.
   */
  boolean iscache=true;
}
