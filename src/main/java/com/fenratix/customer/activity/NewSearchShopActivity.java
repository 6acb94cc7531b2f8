/*
 * Runs a shop-scoped search screen that queries either brands or products, chosen once by the
 * "isbrand" intent extra. Typing Enter, tapping a hot keyword or pulling the list all lead into
 * initdata, which the issearch flag guards so a new request is dropped while one is pending.
 * initdata uses the next shop's id over the current one when HomeInfo has a next shop. Product
 * results page through pageno, replacing the list on page 1 and appending later pages, while brand
 * results replace the list each time. The text watcher switches between the hot-keyword panel and
 * the result list, and EventBus Product events refresh the product grid while the screen is
 * paused.
 */
package com.fenratix.customer.activity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.BrandAdapter;
import com.fenratix.customer.adapter.ProductAdapter2;
import com.fenratix.customer.model.Brand;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.HotKey;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.KeyboardHelper;
import com.fenratix.customer.view.DividerItemDecoration;
import com.fenratix.customer.view.LineWrapLayout;
import com.fenratix.customer.view.OnTagClickListener;
import com.fenratix.customer.toast.ToastUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.kymjs.kjframe.http.HttpCallBack;

public class NewSearchShopActivity extends BaseSwipeActivity {
    private TextView iv_search_code;
    private ListView home_listview;//搜索建议栏
    ImageView home_image_search_delete;
    EditText et_home_search;
    private String keyword;
    PullToRefreshObservableRecyclerView refreshScrollView_ps;
    ObservableRecyclerView product_gv;
    List<Product> products;
    List<Brand> brandtag;

    /**
     * Next product page to request; reset to 1 for each new query and advanced after every product
     * response that reaches onSuccess.
     */
    int pageno = 1;
    /**
     * Fixed from the intent at setup; selects brand search, a single-column list and no
     * hot-keyword panel.
     */
    boolean isbrand;
    LinearLayout searchLinearLayout;
    LineWrapLayout layout;
    /**
     * Last hot keyword tapped, already trimmed.
     */
    String keyWord;

    /**
     * Sends one search for the given page and term. With no current shop id it only shows a toast
     * and returns, skipping the keyboard hide at the end. When issearch is already true it sends
     * nothing but still hides the keyboard.
     */
    final void initdata(final int page, final String word) {
        String sc = HomeInfo.getInstance().getShopid();
        if(sc==null){
            ToastUtil.showToast("当前没有可查询店铺，请选择店铺后再进行查询");
            return;
        }
        // The flag is set before the request, so a second trigger arriving while this one is
        // pending, such as a pull during an Enter search, is ignored until onFinish or onSuccess
        // clears it.
        if (issearch == false) {
            issearch = true;

            String shopid = HomeInfo.getInstance().getShopid();
            // A next shop, when present, overrides the current shop for the query, although the
            // null check above only looks at the current shop id.
            if (HomeInfo.getInstance().getNextshop() != null) {
                shopid = HomeInfo.getInstance().getNextshop().getShop().getShopid();
            }
            if (isbrand) {
                // word.trim() requires a non-null term; callers pass EditText text or a non-empty
                // tag.
                JmsApiClient.getInstance().searchBrand(word.trim(), shopid, page,
                        new HttpCallBack() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                issearch = false;
                                DialogUtils.dismissLoading();
                                refreshScrollView_ps.onRefreshComplete();
                            }

                            public void onPreStart() {
                                super.onPreStart();
                                DialogUtils.showLoading(NewSearchShopActivity.this, "");
                            }

                            public void onSuccess(String json) {
                                issearch = false;
                                Gson gson = new Gson();
                                Type type = new TypeToken<Result<List<Brand>>>() {
                                }.getType();
                                Result<List<Brand>> result = gson.fromJson(json, type);
                                // Brand search ignores the page: each response replaces the list
                                // and adapter. A null or empty result only shows the server
                                // message and leaves the earlier list on screen.
                                brandtag = result.getResult();
                                if (brandtag != null && brandtag.size() != 0) {
                                    brandadapter = new BrandAdapter(NewSearchShopActivity.this, brandtag);
                                    product_gv.setAdapter(brandadapter);
                                    refreshScrollView_ps.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtil.showToast(result.getMsg());
                                }
                            }
                        });
            } else {
                JmsApiClient.getInstance().searchProduct(word.trim(), shopid, page,
                        new HttpCallBack() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                issearch = false;
                                DialogUtils.dismissLoading();
                                refreshScrollView_ps.onRefreshComplete();
                            }

                            public void onPreStart() {
                                super.onPreStart();
                                DialogUtils.showLoading(NewSearchShopActivity.this, "");
                            }

                            public void onSuccess(String json) {
                                issearch = false;
                                Gson gson = new Gson();
                                Type type = new TypeToken<Result<List<Product>>>() {
                                }.getType();
                                Result<List<Product>> result = gson.fromJson(json, type);
                                // Page 1 replaces the list and adapter and turns on pulling both
                                // ways. For example, a first search returning 12 products shows
                                // them with the "pull up to load more" footer text, and pageno
                                // becomes 2.
                                if (page == 1) {
                                    products = result.getResult();
                                    if (products != null && products.size() != 0) {
                                        fuzzyqueryAdapter = new ProductAdapter2(NewSearchShopActivity.this, products);
                                        fuzzyqueryAdapter.setHeaderText("上拉加载更多");
                                        product_gv.setAdapter(fuzzyqueryAdapter);
                                        refreshScrollView_ps.setMode(Mode.BOTH);
                                    } else {
                                        ToastUtil.showToast(result.getMsg());
                                    }
                                } else {
                                    // Later pages append to the same list object the adapter was
                                    // built with, so notifyDataSetChanged is enough to show them.
                                    // An empty page only changes the footer text to "no more
                                    // data".
                                    if (result.getResult() != null && result.getResult().size() > 0) {
                                        products.addAll(result.getResult());
                                        fuzzyqueryAdapter.notifyDataSetChanged();
                                    } else {
                                        fuzzyqueryAdapter.setHeaderText("没有更多数据");
                                    }
                                }
                                // Advances even when the page came back empty, so a further
                                // pull-up asks for the page after it.
                                pageno++;
                                refreshScrollView_ps.setVisibility(View.VISIBLE);
                                searchLinearLayout.setVisibility(View.GONE);
                                DialogUtils.showLoading(NewSearchShopActivity.this, "");
                            }
                        });
            }

        }
        KeyboardHelper.hideKeyboard(et_home_search, NewSearchShopActivity.this);// 隐藏键盘
    }

    /**
     * 加载热词
     */
    private void loadHotKeyWord() {
        // Picks the shop the same way initdata does, preferring the next shop's id.
        String shopid = HomeInfo.getInstance().getShopid();
        if (HomeInfo.getInstance().getNextshop() != null) {
            shopid = HomeInfo.getInstance().getNextshop().getShop().getShopid();
        }
        JmsApiClient.getInstance().getHotKeyWords(shopid, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                List<String> tag = new ArrayList<>();
                Gson gson = new Gson();
                Type type = new TypeToken<Result<List<HotKey>>>() {

                }.getType();
                Result<List<HotKey>> result = gson.fromJson(json, type);
                // Tags are filled and the hot-keyword panel shown only when the response carries a
                // list; a null result leaves both panels as they were.
                if (result.getResult() != null) {
                    for (HotKey key : result.getResult()) {
                        tag.add(key.getKeyword());
                    }
                    layout.setData(tag);
                    layout.setOnItemClickListener(new OnTagClickListener() {
                        @Override
                        public void onClick(View price) {
                            // A tapped tag starts a fresh product search from page 1 and copies
                            // the word into the box with the cursor at the end. Blank tags are
                            // ignored.
                            pageno = 1;
                            keyWord = ((TextView) price).getText().toString().trim();
                            if (!keyWord.isEmpty()) {
                                initdata(pageno, keyWord);
                                et_home_search.setText(keyWord);
                                et_home_search.setSelection(keyWord.length());
                            }
                        }
                    });
                    refreshScrollView_ps.setVisibility(View.GONE);
                    searchLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void findViewById() {
        // Read before the layout manager is chosen, because brand and product modes lay out
        // differently.
        isbrand = getIntent().getBooleanExtra("isbrand", false);
        refreshScrollView_ps = (PullToRefreshObservableRecyclerView) findViewById(R.id.refreshScrollView_ps);
        iv_search_code = (TextView) findViewById(R.id.iv_search_code);
        et_home_search = (EditText) findViewById(R.id.et_home_search);
        product_gv = refreshScrollView_ps.getRefreshableView();
        if (isbrand) {
            product_gv.setLayoutManager(new LinearLayoutManager(this));
        } else {
            // Products show in three columns, and the adapter's last position takes all 3 spans.
            // For example, with an item count of 7, positions 0–5 fill two rows of three and
            // position 6 gets the full width.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            // the last item (footer) spans the whole row
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == fuzzyqueryAdapter.getItemCount() - 1 ? 3 : 1;
                }
            });
            product_gv.setLayoutManager(layoutManager);
            product_gv.addItemDecoration(new DividerItemDecoration(this));
        }
        home_image_search_delete = (ImageView) findViewById(R.id.home_image_search_delete);
        et_home_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter restarts from page 1 with the raw box text. Returning false leaves the key
                // event to other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            NewSearchShopActivity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    pageno = 1;
                    initdata(pageno, et_home_search
                            .getText().toString());
                    return false;
                }
                return false;
            }
        });
        home_image_search_delete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 清除搜索框搜索框
                et_home_search.setText("");
            }
        });
        // 返回
        iv_search_code.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                KeyboardHelper.hideKeyboard(et_home_search,
                        NewSearchShopActivity.this);
                finish();
            }
        });
        // Pull down restarts at page 1. Pull up asks for pageno, the page after the last response.
        refreshScrollView_ps
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableRecyclerView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ObservableRecyclerView> refreshView) {
                        pageno = 1;
                        initdata(pageno, et_home_search
                                .getText().toString());
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ObservableRecyclerView> refreshView) {
                        initdata(pageno, et_home_search
                                .getText().toString());
                    }
                });
        // Pulling stays off until a first product page arrives and sets Mode.BOTH; brand results
        // never turn it on.
        refreshScrollView_ps.setMode(Mode.DISABLED);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_newsearchshop);
        // Registers this screen for onEventMainThread(Product) deliveries; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    ProductAdapter2 fuzzyqueryAdapter;
    boolean issearch;


    BrandAdapter brandadapter;
    /**
     * True between onResume and onPause.
     */
    boolean isvisable;

    /**
     * Refreshes the product grid on a posted Product only while this screen is not in the
     * foreground, so changes made elsewhere are shown on return. The event's contents are not
     * read.
     */
    public void onEventMainThread(Product p) {
        if (!isvisable && fuzzyqueryAdapter != null) {
            fuzzyqueryAdapter.notifyDataSetChanged();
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
        // Brand mode never shows the hot-keyword panel and skips loading it.
        if (isbrand) {
            et_home_search.setHint("搜索品牌");
            searchLinearLayout.setVisibility(View.GONE);
        } else {
            loadHotKeyWord();
        }
        KeyboardHelper.showKeyboard(et_home_search, this);
    }

    @Override
    protected void setListener() {
        // These views are looked up here rather than in findViewById, so processLogic and the text
        // watcher depend on setListener having run first.
        searchLinearLayout = (LinearLayout) findViewById(R.id.ll_hotkeyword);
        layout = (LineWrapLayout) findViewById(R.id.ll_key2);
        // The clear button stays hidden until the box holds non-blank text.
        home_image_search_delete.setVisibility(View.INVISIBLE);
        // 输入框监听
        et_home_search.addTextChangedListener(new TextWatcher() {
            // Text as it was before the current edit, captured in beforeTextChanged, so a rejected
            // edit can be rolled back.
            String str = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String etstring = et_home_search.getText().toString();
                // For example, typing "+" after "ab" gives "ab+". This fails the pattern because
                // "+" is a math symbol, not punctuation, so a toast shows and the box is reset to
                // "ab". The reset fires this watcher again with "ab", which passes.
                boolean matches = stringFilter(etstring);
                if (!TextUtils.isEmpty(etstring) && !matches) {
                    Toast.makeText(NewSearchShopActivity.this, "不支持该字符", Toast.LENGTH_SHORT)
                            .show();
                    et_home_search.setText(str);
                } else {
                    // Blank or whitespace-only text hides the results and shows the hot-keyword
                    // panel in product mode. It also empties whichever result list exists and
                    // turns pulling off, so a later search starts blank.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        refreshScrollView_ps.setVisibility(View.GONE);
                        if (!isbrand) {
                            searchLinearLayout.setVisibility(View.VISIBLE);
                        }

                        if (fuzzyqueryAdapter != null) {
                            if (products != null) {
                                products.clear();
                            }
                            fuzzyqueryAdapter.notifyDataSetChanged();
                            fuzzyqueryAdapter.setHeaderText("");
                            refreshScrollView_ps.setMode(Mode.DISABLED);
                        }
                        if (brandadapter != null) {
                            if (brandtag != null) {
                                brandtag.clear();
                            }
                            brandadapter.notifyDataSetChanged();
                            refreshScrollView_ps.setMode(Mode.DISABLED);
                        }
                        home_image_search_delete.setVisibility(View.INVISIBLE);
                    } else {
                        // Any non-blank text switches to the results view, even before a search
                        // has run.
                        refreshScrollView_ps.setVisibility(View.VISIBLE);
                        searchLinearLayout.setVisibility(View.GONE);
                        home_image_search_delete.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                str = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * True only if the whole string matches. An empty string returns false because the pattern
     * needs at least one character, which is why the watcher checks for emptiness first.
     */
    public boolean stringFilter(String str) {
        return pattern.matcher(str).matches();
    }

    /**
     * Allowed characters are ASCII letters, digits, CJK ideographs U+4E00–U+9FA5, Unicode
     * punctuation, curly quotes and whitespace. The trailing $ adds nothing under matches().
     */
    private final String reg = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";
    private Pattern pattern = Pattern.compile(reg);
}
