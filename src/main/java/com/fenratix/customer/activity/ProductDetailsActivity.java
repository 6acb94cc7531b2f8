/*
 * Shows one product's detail screen. It loads the product by the id in the Intent, then fills in
 * the name, price, shop name, description, image pager and a list of related products, and lets
 * the user pick a quantity before adding the product to the shared cart. The chosen quantity lives
 * in the count field: the plus and minus buttons change it, and the cart button copies it into the
 * product. The controls start disabled and are enabled only after the detail request returns a
 * product, so mproduct is set before any quantity or cart click. When the Intent marks the product
 * as part of the red-packet campaign, a packet is claimed at once and a share button appears.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.BaseActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.ProductAdapter;
import com.fenratix.customer.adapter.ProductImgAdapter;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.KnockRed;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.ProductDetails;
import com.fenratix.customer.model.Red;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.Shoppinglist;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.CartTotals;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.PriceFormatter;
import com.fenratix.customer.util.ScreenUtil;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.util.WeChatShare;
import com.tracking.analytics.AnalyticsAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

public class ProductDetailsActivity extends BaseActivity {

    ImageView home_image_shopeadd;
    ImageView home_image_shopeshot;
    TextView pname_tv;
    TextView pprice_tv;
    TextView shopname_tv;
    TextView pdetail_tv;
    TextView tv_pdetail_tv;
    ListView lv_like;


    CirclePageIndicator pi_product_img;
    ViewPager vp_product_img;

    /**
     * Quantity shown between the plus and minus buttons. It is seeded from the cart's existing
     * quantity for this product, or 1 if the product is not in the cart, and the minus button
     * keeps it at 1 or more.
     */
    int count;

    TextView home_textview_shopetext; // 当前数量Textview
    TextView home_ShoppingCart; // 加入购物车
    ScrollView scrollview_id;
    /**
     * Related products returned with the detail; the index of a tapped row is looked up here.
     */
    List<Product> products;
    /**
     * Product loaded by the detail request. It stays null until that request succeeds with a
     * product.
     */
    Product mproduct;
    View vi_home_topline;
    TextView tv_share;

    /**
     * Price passed in by the caller, or -1 when the Intent carries none. A later check compares it
     * with the loaded price.
     */
    int pprice;
    private DisplayImageOptions options;

    private TextView unit_weight_tv;

    /**
     * <b>此方法描述的是：</b>立即拆开红包</br>
     *
     * @param barcode 商品条码
     */
    private void knockRed(final String barcode) {
        // Claims the packet for this shop and barcode. The result is only acted on when the
        // response code is "1"; any other code shows the server's message as a toast.
        JmsApiClient.getInstance().robKnockRed(HomeInfo.getInstance().getShopid(), barcode, new HttpCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onSuccess(String t) {// 服务器返回的数据
                super.onSuccess(t);
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<Result<KnockRed>>() {
                }.getType();
                Result<KnockRed> result = gson.fromJson(t, type);
                KnockRed realResult = result.getResult();
                final Red rl = realResult.getRl();
                // On success, the barcode is recorded in the shared HomeInfo list. The list is
                // created if absent, and the barcode is not added again if it is already there, so
                // repeat claims leave one entry.
                if ("1".equals(realResult.getCode())) {
                    // 红包中的商品
                    if (HomeInfo.getInstance().getBarcodes() == null) {
                        List<String> barcodes = new ArrayList<String>();
                        barcodes.add(barcode);
                        HomeInfo.getInstance().setBarcodes(barcodes);
                    } else {
                        boolean contains = HomeInfo.getInstance().getBarcodes().contains(barcode);
                        if (!contains) {
                            HomeInfo.getInstance().getBarcodes().add(barcode);
                        }
                    }

                    // 刷新我的红包列表
                    UserDataSync.fetchReds(HomeInfo.getInstance().getShopid());

                    View popView = View.inflate(ProductDetailsActivity.this, R.layout.redbag_open, null);
                    // Width is the full screen width. Height -1 equals
                    // ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers the whole screen.
                    final PopupWindow window = new PopupWindow(popView, ScreenUtil.getScreenWidth(ProductDetailsActivity.this), -1);
                    window.showAtLocation(vp_product_img, Gravity.CENTER, 0, 0);
                    TextView tvAmount = (TextView) popView.findViewById(R.id.tv_amount);
                    TextView tvInfo = (TextView) popView.findViewById(R.id.tv_info);

                    // lenth is one less than the formatted amount's length n, and the span offsets
                    // below are built from it.
                    int lenth = PriceFormatter.formatYuanSmart(rl.getMoney()).length() - 1;
                    String amountString = "￥" + PriceFormatter.formatYuanSmart(rl.getMoney()) + "\n可在“我的红包”中查看";
                    SpannableString amountText = new SpannableString(amountString);
                    // Shrinks only the hint line. "￥" is at index 0 and the amount takes indices
                    // 1..n, so after the newline the hint starts at n+2 (lenth+3). The hint has 11
                    // characters, so it ends at n+13 (lenth+14), which is the string's length. For
                    // a one-character amount, the span covers 3 to 14.
                    amountText.setSpan(new RelativeSizeSpan(0.3f), lenth + 3, lenth + 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvAmount.setText(amountText);

                    String infoString = "恭喜抢到" + PriceFormatter.formatYuanSmart(rl.getMoney()) + "元红包\n\n购买此商品下单立减" + PriceFormatter.formatYuanSmart(rl.getMoney()) + "元";
                    SpannableString infoText = new SpannableString(infoString);
                    // "恭喜抢到" takes indices 0 to 3 and the amount takes 4 to n+3. "元红包" and the
                    // first newline follow, so lenth+9 (n+8) is the second newline. From there to
                    // the end, the discount sentence is shrunk and colored.
                    infoText.setSpan(new RelativeSizeSpan(0.7f), lenth + 9, infoString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    infoText.setSpan(new ForegroundColorSpan(Color.argb(255, 213, 200, 32)), lenth + 9, infoString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    tvInfo.setText(infoText);
                    // A touch anywhere on the popup closes it. Returning false leaves the event
                    // unconsumed.
                    popView.setOnTouchListener(new OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            window.dismiss();
                            return false;
                        }
                    });
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }
        });

    }

    /**
     * <b>此方法描述的是：</b>根据所有条目的高度设置ListView的高度
     *
     * @param listView 要调整高度的ListView
     */
    final void setListViewHeightBasedOnChildren(ListView listView) {
        // 1.得到listView的适配器
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the current height is kept.
        if (listAdapter == null) {
            return;
        }
        // 2.计数
        int listAdapterCount = listAdapter.getCount();
        // Sums the height of every row. For example, 3 rows of 100px with a 2px divider give 300 +
        // 2×2 = 304px. The list sits inside the ScrollView, so it needs this fixed height to show
        // every row instead of scrolling on its own. measure(0, 0) passes UNSPECIFIED specs, so
        // each row reports its natural size.
        int totHeight = 0;
        // 3.累加每个条目的高度, 就是我们ListView 的最终高度
        for (int i = 0; i < listAdapterCount; i++) {
            // 得到每个条目
            View view = listAdapter.getView(i, null, listView);
            // 测量这个条目
            view.measure(0, 0);
            // 获取高度
            totHeight += view.getMeasuredHeight();
        }
        // 获取ListView的参数
        android.view.ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // 赋值
        lp.height = totHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // 设置
        listView.setLayoutParams(lp);

    }

    @Override
    protected void findViewById() {
        pi_product_img = (CirclePageIndicator) findViewById(R.id.pi_product_img);
        vp_product_img = (ViewPager) findViewById(R.id.vp_product_img);
        home_image_shopeadd = (ImageView) findViewById(R.id.home_image_shopeadd);
        home_image_shopeshot = (ImageView) findViewById(R.id.home_image_shopeshot);
        pname_tv = (TextView) findViewById(R.id.pname_tv);
        unit_weight_tv = (TextView) findViewById(R.id.unit_weight_tv);
        pprice_tv = (TextView) findViewById(R.id.pprice_tv);
        shopname_tv = (TextView) findViewById(R.id.shopname_tv);
        pdetail_tv = (TextView) findViewById(R.id.pdetail_tv);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_pdetail_tv = (TextView) findViewById(R.id.tv_pdetail_tv);
        scrollview_id = (ScrollView) findViewById(R.id.scrollview_id);
        vi_home_topline = findViewById(R.id.vi_home_topline);
        lv_like = (ListView) findViewById(R.id.lv_like);
        home_textview_shopetext = (TextView) findViewById(R.id.home_textview_shopetext);
        home_ShoppingCart = (TextView) findViewById(R.id.home_ShoppingCart);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);

        // Quantity and cart controls stay disabled until the detail request yields a product.
        // Their click handlers read mproduct without a null check.
        home_image_shopeadd.setEnabled(false);
        home_image_shopeshot.setEnabled(false);
        home_ShoppingCart.setEnabled(false);

        iv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_productdetails);

        // Images are cached in memory and on disk. A failed load shows the error drawable.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.icon_data_error).build();
    }

    @Override
    protected void processLogic() {
        final String pid = getIntent().getStringExtra("pid");// 商品id
        // -1 marks "no price passed". Screens opened from the related list set only pid, so they
        // skip the price-change toast.
        pprice = getIntent().getIntExtra("pprice", -1);
        boolean isbomb = getIntent().getBooleanExtra("isbomb", false);// 是否参与单品红包活动
        // Only campaign products claim a packet right away and expose sharing.
        if (isbomb) {
            knockRed(getIntent().getStringExtra("barcode"));
            tv_share.setVisibility(View.VISIBLE);
            tv_share.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sharing needs the loaded product's serial number, image and name, so taps
                    // before the detail arrives are ignored.
                    if (mproduct == null) return;
                    try {
                    // The image URL and the name are URL-encoded as UTF-8 so they survive as query
                    // parameters. The current time in milliseconds is passed as a string argument.
                    WeChatShare.shareWithDialog(
                            ProductDetailsActivity.this,
                            "http://test.shop.example/wb_zshy_web/index.php/Aipaotui/yzqhb.html?serialnumber="+mproduct.getSerialnumber()+
                                                "&producturl="+URLEncoder.encode(mproduct.getPimg(), "UTF-8")+
                                                "&producttitle="+URLEncoder.encode(mproduct.getPname(), "UTF-8"),
                            "抢单品红包，下单立减红包金额！",
                            "购买参与单品红包活动的商品，下单立减红包金额。大家一起抢红包，在家坐等收货~",
                            R.drawable.pic_indexlogo,
                            String.valueOf(System.currentTimeMillis()),
                            null, tv_share);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        JmsApiClient.getInstance().getProductDetail(pid, new HttpCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
                // Any loading dialog still showing is closed first, so only one is shown at a
                // time.
                DialogUtils.dismissLoading();
                DialogUtils.showLoading(context, "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissLoading();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onSuccess(String t) {// 服务器返回的数据
                super.onSuccess(t);
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<Result<ProductDetails>>() {
                }.getType();
                Result<ProductDetails> result = gson.fromJson(t, type);
                ProductDetails realResult = result.getResult();

                mproduct = realResult.getProduct();
                products = realResult.getList();

                if (mproduct != null) {
                    // Looks for the product in every shop group of the cart, using Product.equals.
                    // The flag breaks the outer loop as soon as the inner loop finds a match, and
                    // count takes that cart quantity.
                    for (Shoppinglist shoppinglist : ShoppingCart.getInstance().getShoppinglist()) {
                        boolean findFlag = false;
                        for (Product product : shoppinglist.getProducts()) {
                            if (product.equals(mproduct)) {
                                count = product.getCount();
                                findFlag = true;
                                break;
                            }
                        }
                        if (findFlag) {
                            break;
                        }
                    }

                    // A product not found in the cart, or found with quantity 0, starts at 1.
                    if (count == 0) {
                        count = 1;
                    }

                    home_image_shopeadd.setEnabled(true);
                    home_image_shopeshot.setEnabled(true);
                    home_ShoppingCart.setEnabled(true);
                    home_textview_shopetext.setText("" + count);

                    // A product already in the cart gets a dimmed, disabled "in cart" button. It
                    // is re-enabled only when the quantity is changed with plus or minus.
                    if (CartTotals.containsProduct(mproduct.getPid())) {
                        home_ShoppingCart.setText("在购物车中");
                        // 已在购物车中，禁用提交按钮
                        home_ShoppingCart.setEnabled(false);
                        home_ShoppingCart.setBackgroundResource(R.drawable.logpress);
                        home_ShoppingCart.setAlpha(0.5f);
                    }

                    // At quantity 1 the minus button is disabled, so the quantity cannot drop
                    // below 1.
                    if (count <= 1) {
                        home_image_shopeshot.setEnabled(false);
                    }

                    pname_tv.setText(mproduct.getPname());


                    // The toast appears only if the caller passed a price and it differs from the
                    // server's current price. The label always shows the server price.
                    if (pprice != -1 && pprice != mproduct.getPprice()) {
                        ToastUtil.show("商品价格更新，以下单时的价格为准进行结算");
                    }
                    pprice_tv.setText(CartViewUpdater.formatYuan(mproduct.getPprice()));
                    String shopname = HomeInfo.getInstance().getShopname();
                    // When HomeInfo holds a next shop, that shop's long name replaces the default
                    // shop name.
                    if (HomeInfo.getInstance().getNextshop() != null) {
                        shopname = HomeInfo.getInstance().getNextshop().getShop().getShopLongName();
                    }
                    shopname_tv.setText(shopname);
                    pdetail_tv.setText(mproduct.getPdetail());

                    // The main image always comes first. Detail images follow as a comma-separated
                    // list. The page indicator is shown only when detail images exist.
                    List<String> imgList = new ArrayList<String>();
                    imgList.add(mproduct.getPimg());
                    if (mproduct.getPdetailimgs() != null) {
                        imgList.addAll(Arrays.asList(mproduct.getPdetailimgs().split(",")));
                        pi_product_img.setVisibility(View.VISIBLE);
                    } else {
                        pi_product_img.setVisibility(View.GONE);
                    }

                    vp_product_img.setAdapter(new ProductImgAdapter(ProductDetailsActivity.this, imgList));
                    pi_product_img.setViewPager(vp_product_img);


                    // The related section and its top line are shown only for a non-empty list.
                    // This also means the height helper never runs with zero rows.
                    if (products != null && products.size() != 0) {
                        tv_pdetail_tv.setVisibility(View.VISIBLE);
                        vi_home_topline.setVisibility(View.VISIBLE);
                        ProductAdapter adapter = new ProductAdapter(ProductDetailsActivity.this, products);
                        lv_like.setAdapter(adapter);
                        lv_like.setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Product product = products.get(position);
                                // Opens a new detail screen for the tapped product, passing only
                                // its id. No price or campaign flag is sent.
                                Intent intent = new Intent(ProductDetailsActivity.this, ProductDetailsActivity.class);
                                intent.putExtra("pid", product.getPid());
                                startActivity(intent);

                            }
                        });
                        setListViewHeightBasedOnChildren(lv_like);
                        // Resizing the list can move the scroll position, so the page is put back
                        // at the top.
                        scrollview_id.smoothScrollTo(0, 0);
                    } else {
                        tv_pdetail_tv.setVisibility(View.GONE);
                        vi_home_topline.setVisibility(View.GONE);
                    }
                    super.onSuccess(t);
                } else {
                    ToastUtil.show("查询不到该商品");
                }
            }
        });

    }

    @Override
    protected void setListener() {

        home_image_shopeadd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // There is no upper limit here, and each tap also re-enables the minus button.
                count++;
                home_textview_shopetext.setText("" + count);
                home_image_shopeshot.setEnabled(true);
                // For a product already in the cart, any quantity change turns the button into an
                // enabled "confirm edit" at full opacity.
                if (CartTotals.containsProduct(mproduct.getPid())) {
                    home_ShoppingCart.setText("确认修改");
                    // 数量已修改，允许提交
                    home_ShoppingCart.setEnabled(true);
                    home_ShoppingCart.setBackgroundResource(R.drawable.logpress);
                    home_ShoppingCart.setAlpha(1.0f);
                }

            }
        });

        home_image_shopeshot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button disables itself on reaching 1, so the quantity cannot go lower from
                // the UI.
                count--;
                if (count <= 1) {
                    home_image_shopeshot.setEnabled(false);
                }

                home_textview_shopetext.setText("" + count);
                if (CartTotals.containsProduct(mproduct.getPid())) {
                    home_ShoppingCart.setText("确认修改");
                    // 数量已修改，允许提交
                    home_ShoppingCart.setEnabled(true);
                    home_ShoppingCart.setBackgroundResource(R.drawable.logpress);
                    home_ShoppingCart.setAlpha(1.0f);
                }

            }
        });

        home_ShoppingCart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every tap logs an analytics event, whether or not the user is logged in.
                AnalyticsAgent.onEvent(ProductDetailsActivity.this,"cell_detail_click");
                // Users who are not logged in are sent to the login screen, and the cart is not
                // touched.
                if (!UserInfo.getInstance().isIslogin()) {
                    Intent intent = new Intent(ProductDetailsActivity.this, LoginMainActivity.class);
                    startActivity(intent);
                } else {
                    // The chosen quantity is written into the product before it is handed to the
                    // cart. The screen closes only when addProduct reports success.
                    mproduct.setCount(count);
                    boolean isAdd = ShoppingCart.getInstance().addProduct(ProductDetailsActivity.this, mproduct, false);
                    if (isAdd) {
                        ToastUtil.show("添加购物车成功");
                        finish();
                    }
                }
            }
        });

    }

}
