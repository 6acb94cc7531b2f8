/*
 * Shows one shop's storefront. It reads the shop id, name and image from the launching intent and
 * asks JmsApiClient to switch to that shop. On success it fills the shared HomeInfo singleton, a
 * tag list adapter, and a header with promotion tiles and a looping banner pager. Each pull-down
 * refresh repeats the load, replacing the adapter and inflating a fresh header. Cart totals at the
 * bottom are redrawn after each load and whenever a Product event arrives over EventBus. EventBus
 * is registered while views are bound and unregistered in onDestroy.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.HomeBannerAdapter;
import com.fenratix.customer.adapter.TagListAdapter;
import com.fenratix.customer.model.Banner;
import com.fenratix.customer.model.Home;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.Shop;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.CategoryPopup;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.ScreenUtil;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.LoadingDialog;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;
import com.mining.app.zxing.ui.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.http.HttpCallBack;

public class HomePagerShop extends BaseSwipeActivity {

    PullToRefreshObservableRecyclerView pullview;

    ObservableRecyclerView mListView;
    private TextView tv_address;
    private ImageView iv_address;
    private SharedPreferences preferences;
    /**
     * Promotion entries from the latest load, read both when the header is built and later inside
     * layout callbacks.
     */
    List<Home.Promotionbar> promotionbars;
    ImageView iv_top;

    private RelativeLayout rl_scor;

    protected List<Shop> shoplist;
    protected Home shopcategory;
    String shopid;
    String shopname;
    String shopimg;

    TextView tv_head_title;
    private LoadingDialog progressDialog;

    private LinearLayout iv_back;



    private View headView;

    private RelativeLayout relativeLayout_iv_search;

    Button bt_total;
    TextView tv_count;
    TextView tv_total_price;
    TextView tv_total_fee;
    TextView tv_total_tips;
    private RelativeLayout rl_total_title;




    /**
     * Never null after a successful load, because the response's null banner list is replaced with
     * an empty one.
     */
    protected List<Banner> bannersList;
    private AutoScrollViewPager viewPager;
    Shop shop;
    private ImageView iv_scan;
    private LinearLayout ll_selector;
    private LinearLayout ll_noshop;
    private TextView tv_noshop_tips;
    private boolean ismore;
    /**
     * Built in findViewById, so it must exist before setHomeHeadViewPager passes it to the image
     * loader.
     */
    private DisplayImageOptions options;
    protected TagListAdapter adapter;


    /**
     * showDialog is handed to the client: true on first open, false on pull-to-refresh. The
     * callback also shows and dismisses the DialogUtils loading overlay itself.
     */
    final void loadshop(final String shopId, final String shopName, boolean showDialog) {
        JmsApiClient.getInstance().changeShop(shopId, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Any failed request clears the client's cache; nothing on screen is updated.
                JmsApiClient.getInstance().clearCache();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs once the request has ended, so the pull-to-refresh spinner stops on success
                // and on failure.
                pullview.onRefreshComplete();
                DialogUtils.dismissLoading();
            }

            @Override
            public void onPreStart() {
                super.onPreStart();
                DialogUtils.showLoading(HomePagerShop.this, "");

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                // The TypeToken keeps the Home type argument, which a plain Result.class would
                // lose. A null result is treated as a refusal: its message is toasted and the
                // screen is left unchanged.
                Result<Home> homeCategoryResult = new Gson().fromJson(t, new TypeToken<Result<Home>>() {
                }.getType());
                shopcategory = homeCategoryResult.getResult();
                if (shopcategory == null) {
                    ToastUtil.show(homeCategoryResult.getMsg());
                    return;
                }
                String redtype = shopcategory.getRedtype();
                // a cart holding goods from another shop keeps the current shop; the new one is only remembered
                if (ShoppingCart.getInstance().getShoppinglist() == null || ShoppingCart.getInstance().getShoppinglist().size() <= 0 || ShoppingCart.getInstance().getShoppinglist().get(0).getShopid().equals(shopcategory.getShop().getShopid())) {
                    if (redtype != null) {
                        // Comma-separated types become a list, e.g. "1,3" gives ["1", "3"].
                        String[] ss = redtype.split(",");
                        HomeInfo.getInstance().setRedtype(Arrays.asList(ss));
                    }

                    HomeInfo.getInstance().setBarcodes(shopcategory.getBarcodes());
                    // Id and name come from the method's arguments, not from the response.
                    HomeInfo.getInstance().setShopid(shopId);
                    HomeInfo.getInstance().setShopname(shopName);

                    HomeInfo.getInstance().setRedactivities(shopcategory.getRedactivities());
                    HomeInfo.getInstance().setFee(shopcategory.getShop().getRunrules());
                    HomeInfo.getInstance().setStartmoney(shopcategory.getShop().getStartmoney());

                    // Red packets are fetched only when this shop becomes the current one.
                    UserDataSync.fetchReds(shopId);

                    // The shop is now current, so any remembered pending shop is dropped.
                    HomeInfo.getInstance().setNextshop(null);
                } else {

                    // The whole response is kept as the pending shop, while HomeInfo's other
                    // fields still describe the cart's shop.
                    HomeInfo.getInstance().setNextshop(shopcategory);
                }
                CartViewUpdater.updateCartView(tv_total_price, tv_total_fee, tv_total_tips, bt_total, tv_count);

                // The list and header are rebuilt from the response in both branches above, even
                // when the shop was only remembered.
                promotionbars = shopcategory.getPromotionbars();

                bannersList = shopcategory.getBanners() != null ? shopcategory.getBanners() : new ArrayList<Banner>();
                shop = shopcategory.getShop();
                // A new adapter is built on every load. It must exist before setHomeHeadViewPager,
                // which attaches the header to it, and it is set on the list only after the header
                // is in place.
                adapter = new TagListAdapter(HomePagerShop.this, shopcategory.getTaglist(), shopId, shopName);

                setHomeHeadViewPager(shop);

                mListView.setAdapter(adapter);
            }


        }, showDialog);



    }

    /**
     * EventBus calls this on the main thread for each posted Product. The adapter is null until
     * the first successful load.
     */
    public void onEventMainThread(Product product) {
        if (adapter != null) adapter.notifyDataSetChanged();
        CartViewUpdater.updateCartView(tv_total_price, tv_total_fee, tv_total_tips, bt_total, tv_count);
    }

    @Override
    protected void onPause() {

        // Foreground flag, kept in step with onPause and onResume.
        isvisable = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isvisable = true;
        super.onResume();
    }

    boolean isvisable;

    /**
     * Inflates a new header on each call, so a refresh replaces the old header rather than reusing
     * it.
     */
    final void setHomeHeadViewPager(final Shop shop) {
        headView = View.inflate(this, R.layout.lv_item_home_head, null);
        adapter.setHeaderView(headView);
        final LinearLayout ll_1 = (LinearLayout) headView.findViewById(R.id.ll_lines1);

        final LinearLayout ll_2 = (LinearLayout) headView.findViewById(R.id.ll_lines2);

        ll_1.removeAllViews();
        ll_2.removeAllViews();
        // Holds the entries already placed, so a later entry equal to one already shown is
        // skipped. The row choice below still uses the index in the source list.
        List<Home.Promotionbar> promotionabars = new ArrayList<Home.Promotionbar>();
        if (promotionbars != null && promotionbars.size() > 0) {
            ll_1.setVisibility(View.VISIBLE);
            // The second row is shown only when there are more than four entries.
            if (promotionbars.size() > 4) {
                ll_2.setVisibility(View.VISIBLE);
            } else {
                ll_2.setVisibility(View.GONE);
            }
            for (int i = 0; i < promotionbars.size(); i++) {
                if (promotionabars.contains(promotionbars.get(i))) {
                    continue;
                }

                final View inflate = View.inflate(this, R.layout.item_home_iv_tv3, null);
                ImageView iv_item_pic = (ImageView) inflate.findViewById(R.id.iv_item_infomation_pic);
                TextView tv_item_infomation = (TextView) inflate.findViewById(R.id.tv_item_infomation);
                ImageLoader.getInstance().displayImage(promotionbars.get(i).getImg(), iv_item_pic, options);
                tv_item_infomation.setText(promotionbars.get(i).getTitle());
                // Indexes 0 to 3 go to the first row; every later index goes to the second.
                if (i < 4) {
                    ll_1.addView(inflate);
                } else {
                    ll_2.addView(inflate);
                }
                final int type = promotionbars.get(i).getType();
                final String title = promotionbars.get(i).getTitle();
                promotionabars.add(promotionbars.get(i));
                // Tiles are spread across the screen width in at most four columns.
                int num = 4;
                if (promotionbars.size() < 4) {
                    num = promotionbars.size();
                }
                // Each side margin is half of the column width minus a 48dp icon. For example, on
                // a 1080px screen with four entries, where 48dp is 144px: (270 - 144) / 2 = 63px.
                final int padding = (ScreenUtil.getScreenWidth(this) / num - org.kymjs.kjframe.utils.DensityUtils.dip2px(this, 48)) / 2;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate.getLayoutParams();
                layoutParams.leftMargin = padding;
                layoutParams.rightMargin = padding;
                // Runs on each global layout pass of the tile's tree and recomputes the margins
                // from the tile's measured width instead of the fixed 48dp estimate.
                inflate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Guards against an empty list, which would make num zero and divide by
                        // zero below.
                        if (promotionbars == null || promotionbars.size() == 0) {
                            return;
                        }
                        int num = 4;
                        if (promotionbars.size() < 4) {
                            num = promotionbars.size();
                        }
                        final int padding = (ScreenUtil.getScreenWidth(HomePagerShop.this) / num - inflate.getWidth()) / 2;
                        LinearLayout.LayoutParams pam = (LinearLayout.LayoutParams) inflate.getLayoutParams();
                        pam.leftMargin = padding;
                        pam.rightMargin = padding;
                    }
                });
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 4 needs a signed-in user. A guest is sent to login and the tap ends
                        // there; a signed-in user falls through to the sales screen with type 4.
                        if (4 == type) {
                            if (!UserInfo.getInstance().isIslogin()) {
                                Intent intent = new Intent(HomePagerShop.this, LoginMainActivity.class);
                                startActivity(intent);
                                return;
                            }
                        }
                        if (5 == type) {
                            Intent intent = new Intent(HomePagerShop.this, ShopDiscussActivity.class);
                            intent.putExtra("title", title);
                            // shopimg comes from the launching intent, not from the loaded data.
                            intent.putExtra("shopimg", shopimg);
                            startActivity(intent);
                        } else if (6 == type) {
                            // Anchored at the title view.
                            CategoryPopup.show(HomePagerShop.this, tv_head_title);
                        } else {

                            Intent intent = new Intent(HomePagerShop.this, SalesGoodsActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("title", title);
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.GONE);
        }
        // One indicator dot per banner, rebuilt on every header build.
        final LinearLayout lvBannerPager = (LinearLayout) headView.findViewById(R.id.ll_spot_home);
        lvBannerPager.removeAllViews();
        for (int i = 0; i < bannersList.size(); i++) {
            ImageView spot = new ImageView(HomePagerShop.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 20;
            spot.setLayoutParams(params);

            spot.setBackgroundResource(R.drawable.shape_spot_oval_normal);

            if (i == 0) {
                spot.setEnabled(true);// 第一个点为选中状态
            } else {
                spot.setEnabled(false);
            }
            lvBannerPager.addView(spot);
        }
        viewPager = (AutoScrollViewPager) headView.findViewById(R.id.scroll_view_pager_home);
        // With no banners the pager is hidden, yet an adapter is still attached below.
        if (bannersList == null || bannersList.size() == 0) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
        }
        // A single banner gets a non-looping adapter, no page listener and no auto-scroll.
        if (bannersList.size() == 1) {
            viewPager.setAdapter(new HomeBannerAdapter(HomePagerShop.this, bannersList, shop).setLoop(false));
        } else {
            viewPager.setAdapter(new HomeBannerAdapter(HomePagerShop.this, bannersList, shop).setLoop(true));
            viewPager
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        // Starts at 0 to match the first dot, which is enabled above.
                        private int lastPosition;

                        @Override
                        public void onPageSelected(int position) {
                            // The looping pager's position is folded into a dot index, e.g.
                            // position 31 with three banners is dot 1. Any exception here is
                            // swallowed, so indicator trouble never stops paging.
                            try {

                                lvBannerPager.getChildAt(
                                        position % bannersList.size()).setEnabled(true);
                                lvBannerPager.getChildAt(lastPosition).setEnabled(false);
                                lastPosition = position % bannersList.size();
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });


            // Pages change every 1500 ms, and the first change also comes after 1500 ms.
            viewPager.setInterval(1500);
            viewPager.startAutoScroll(1500);
            // Starts far from position 0 so the user can also swipe backwards, e.g. item 30 for
            // three banners, which folds to dot 0.
            viewPager.setCurrentItem(bannersList.size() * 10);
        }
    }

    @Override
    protected void processLogic() {
        // Shop id, name and image arrive as intent extras. The id and name are needed by every
        // later load, including the refresh.
        shopid = getIntent().getStringExtra("shopid");
        shopname = getIntent().getStringExtra("shopname");
        shopimg = getIntent().getStringExtra("shopimg");
        // Stored on the shared HomeInfo, defaulting to false when the extra is absent.
        HomeInfo.getInstance().setIslong(getIntent().getBooleanExtra("islong", false));
        // tv_head_title is bound in findViewById, which has to run before this.
        tv_head_title.setText(shopname);
        loadshop(shopid, shopname, true);
        // Runs right after the request is started, so it happens before the response arrives.
        CategoryPopup.clearCategories();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.home_activity_newshop);
    }

    @Override
    protected void findViewById() {
        // Images are cached in memory and on disk, with the same placeholder shown while loading
        // and on failure.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_image_household)
                .showImageOnFail(R.drawable.default_image_household)
                .build();
        // Must be paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        CategoryPopup.clearCategories();
        pullview = (PullToRefreshObservableRecyclerView) findViewById(R.id.lv_goods);
        mListView = pullview.getRefreshableView();
        rl_scor = (RelativeLayout) findViewById(R.id.rl_scor);
        ll_noshop = (LinearLayout) findViewById(R.id.ll_noshop);
        ll_selector = (LinearLayout) findViewById(R.id.ll_selector);
        tv_noshop_tips = (TextView) findViewById(R.id.tv_noshop_tips);
        iv_scan = (ImageView) findViewById(R.id.iv_scan);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                com.tracking.analytics.AnalyticsAgent.onEvent(HomePagerShop.this, "scan_launch");
                Intent intent = new Intent(HomePagerShop.this,
                        MipcaActivityCapture.class);
                intent.putExtra("ishome", true);
                // Request code 1000 is the one onActivityResult checks for.
                startActivityForResult(intent, 1000);
            }
        });
        relativeLayout_iv_search = (RelativeLayout) findViewById(R.id.rl_index_top_search);
        relativeLayout_iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.tracking.analytics.AnalyticsAgent.onEvent(HomePagerShop.this, "search_click");
                Intent intent = new Intent(HomePagerShop.this, NewSearchShopActivity.class);
                startActivity(intent);
            }
        });
        tv_head_title = (TextView) findViewById(R.id.tv_title);

        mListView.setLayoutManager(new LinearLayoutManager(this));
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        rl_total_title = (RelativeLayout) findViewById(R.id.rl_total_title);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
        tv_total_tips = (TextView) findViewById(R.id.tv_total_tips);
        tv_count = (TextView) findViewById(R.id.tv_count);
        bt_total = (Button) findViewById(R.id.bt_total);

        bt_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.tracking.analytics.AnalyticsAgent.onEvent(HomePagerShop.this, "quick_place_order_click");
                Intent intent = new Intent(HomePagerShop.this, ShopingActivity.class);
                // Opens checkout with the flag extra set to "0".
                intent.putExtra("flag", "0");
                startActivity(intent);
            }
        });
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The back-to-top button appears once the first visible item is past index 3. It
                // is shown at 0.8 alpha at index 4, 0.9 at index 5 and fully opaque beyond that.
                int j = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (j > 3) {
                    iv_top.setVisibility(View.VISIBLE);
                    if (j == 2 + 2) {
                        iv_top.setAlpha(0.8f);
                    } else if (j == 3 + 2) {
                        iv_top.setAlpha(0.9f);
                    } else {
                        iv_top.setAlpha(1);
                    }
                } else {
                    iv_top.setVisibility(View.GONE);
                    iv_top.setAlpha(1);
                }

            }

        });
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the top and hides the button at once, without waiting for a
                // scroll callback.
                mListView.scrollToPosition(0);
                iv_top.setVisibility(View.GONE);
                iv_top.setAlpha(1);
            }
        });
        pullview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableRecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {

                // Categories are cleared before reloading, and the reload passes false for the
                // dialog flag.
                CategoryPopup.clearCategories();
                loadshop(shopid, shopname, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan result is handled here: request and result code both 1000 with data present.
        // The scanned code is forwarded to the payment screen.
        if (requestCode == 1000 && data != null && resultCode == 1000) {
            Intent intent = new Intent(this, MeCommitMoneyActivity.class);
            intent.putExtra("code", data.getStringExtra("code"));
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        // Matches the registration in findViewById.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
