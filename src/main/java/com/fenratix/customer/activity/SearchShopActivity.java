/*
 * Runs a paged shop search around the user's coordinates and shows the results in a
 * pull-to-refresh list. Pressing Enter or pulling down starts again at page 1, and pulling up asks
 * for the next page. Each request goes through initdata, whose callback either replaces the list
 * adapter for page 1 or appends to it for later pages, and then advances pageno. A text watcher
 * rejects unsupported characters and clears the list when the box is emptied. Product events
 * received on the EventBus redraw the list while the screen is in the background.
 */
package com.fenratix.customer.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.ShopListAdapter;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.SearchShop;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.KeyboardHelper;
import com.fenratix.customer.toast.ToastUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableRecyclerView;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

import de.greenrobot.event.EventBus;

/**
 * 店铺搜索页
 */
public class SearchShopActivity extends BaseSwipeActivity {
    /**
     * Next page to request. It is reset to 1 by Enter or a pull-down and incremented only in
     * onSuccess, so a failed request leaves it unchanged and the next pull fetches the same page
     * again.
     */
    int pageno=1;
    ShopListAdapter homeSearchShopAdapter;
    EditText et_home_search;
    ImageView home_image_search_delete;
    PullToRefreshObservableRecyclerView refreshScrollView_ps;
    ObservableRecyclerView product_gv;
    /**
     * True between onResume and onPause; onEventMainThread reads it to decide whether to redraw.
     */
    boolean isvisable;
    List<SearchShop.Shoplist> tag;
    private TextView iv_search_code;
    private boolean isbrand;
    /**
     * matches() needs the whole string to be letters, digits, CJK ideographs U+4E00–U+9FA5,
     * punctuation, curly quotes or whitespace. For example "ab 店," passes, while any character
     * outside those classes fails the whole input, and the + means an empty string fails too.
     */
    private final  String reg = "[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+$";
    private   Pattern pattern=Pattern.compile(reg);
    private double lat;
    boolean issearch;

    private double lon;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search);
        // Registering here and unregistering in onDestroy keeps Product events arriving for the
        // whole life of the activity, paused or not.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViewById() {
        // The only effect of this extra in the shown code is the hint text set in processLogic.
        isbrand = getIntent().getBooleanExtra("isbrand",false);
        refreshScrollView_ps = (PullToRefreshObservableRecyclerView) findViewById(R.id.refreshScrollView_ps);
        // Pulling stays disabled until a first page comes back with results; onSuccess then
        // switches the mode to BOTH.
        refreshScrollView_ps.setMode(PullToRefreshBase.Mode.DISABLED);
        iv_search_code = (TextView) findViewById(R.id.iv_search_code);
        et_home_search = (EditText) findViewById(R.id.et_home_search);
        product_gv = refreshScrollView_ps.getRefreshableView();
        product_gv.setLayoutManager(new LinearLayoutManager(this));
        home_image_search_delete = (ImageView) findViewById(R.id.home_image_search_delete);
        et_home_search.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the key-down half of Enter searches, so one press does not send two
                // requests. Returning false still lets the EditText process the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(SearchShopActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    pageno=1;
                    // Coordinates come from the location address when one exists, otherwise from
                    // the default address. Both refresh callbacks below make the same choice.
                    if(UserInfo.getInstance().getLocationAddress()!=null){
                    initdata(pageno,UserInfo.getInstance().getLocationAddress().getGps().getLatitude(),
                            UserInfo.getInstance().getLocationAddress().getGps().getLongitude(),et_home_search.getText().toString());}else{
                        initdata(pageno,UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(),
                                UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(),et_home_search.getText().toString());
                    }
                }
                return false;
            }
        });
        home_image_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_home_search.setText("");
            }
        });

        iv_search_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardHelper.hideKeyboard(et_home_search, SearchShopActivity.this);
                finish();
            }
        });
        refreshScrollView_ps.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {
                // Resetting to 1 makes onSuccess build a new adapter instead of appending to the
                // old one.
                pageno =1;
                if(UserInfo.getInstance().getLocationAddress()!=null){
                    initdata(pageno,UserInfo.getInstance().getLocationAddress().getGps().getLatitude(),
                            UserInfo.getInstance().getLocationAddress().getGps().getLongitude(),et_home_search.getText().toString());}else{
                    initdata(pageno,UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(),
                            UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(),et_home_search.getText().toString());
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableRecyclerView> refreshView) {
                // pageno is not changed here because onSuccess already advanced it. After the
                // first page loads it is 2, so a pull-up requests page 2.
                if(UserInfo.getInstance().getLocationAddress()!=null){
                    initdata(pageno,UserInfo.getInstance().getLocationAddress().getGps().getLatitude(),
                            UserInfo.getInstance().getLocationAddress().getGps().getLongitude(),et_home_search.getText().toString());
                }else{
                    initdata(pageno,UserInfo.getInstance().getDefaultAddress().getGps().getLatitude(),
                            UserInfo.getInstance().getDefaultAddress().getGps().getLongitude(),et_home_search.getText().toString());
                }
            }
        });

    }

    @Override
    protected void setListener() {
        // The clear button stays hidden until the watcher sees non-blank text.
        home_image_search_delete.setVisibility(View.INVISIBLE);
        et_home_search.addTextChangedListener(new TextWatcher() {
            // Holds the text from before each edit so a rejected edit can be put back.
            String previousText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String b = et_home_search.getText().toString();
                boolean istrue=stringFilter(b);
                // Empty text skips the check, since the pattern cannot match an empty string.
                if (!TextUtils.isEmpty(b)&&!istrue){
                    Toast.makeText(SearchShopActivity.this, "不支持该字符", Toast.LENGTH_SHORT).show();
                    et_home_search.setText(previousText);
                    // setText re-enters this watcher; returning here keeps the visibility logic
                    // below from running on the rejected text.
                    return;
                }
                // Text that trims to empty hides the list, clears the adapter's keyword and
                // disables pulling, so stale results do not reappear.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    refreshScrollView_ps.setVisibility(View.GONE);
                    if (homeSearchShopAdapter != null) {
                        if(tag!=null){
                            tag.clear();
                        }
                        homeSearchShopAdapter.notifyDataSetChanged();
                        homeSearchShopAdapter.setSearchKeyword("");
                        refreshScrollView_ps.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    home_image_search_delete.setVisibility(View.INVISIBLE);
                } else {
                    refreshScrollView_ps.setVisibility(View.VISIBLE);
                    home_image_search_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void processLogic() {
        if (isbrand){
            et_home_search.setHint("搜索店铺");
        }
        // The keyboard opens as soon as the screen shows, ready for typing.
        KeyboardHelper.showKeyboard(et_home_search, this);
    }

    /**
     * 店铺搜索
     */

    final void initdata(int pageno, double lat, double lon,String shopname) {
        // The query is trimmed before it is sent, so surrounding spaces never reach the request.
        JmsApiClient.getInstance().searchShops(pageno, lat, lon, shopname.trim(), new HttpCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
                DialogUtils.showLoading(SearchShopActivity.this, "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish dismisses the loading dialog and stops the refresh animation whether
                // the request succeeded or failed.
                issearch =false;
                DialogUtils.dismissLoading();
                    refreshScrollView_ps.onRefreshComplete();
            }

            @Override
            public void onSuccess(String s) {
                issearch=false;
                Gson gson = new Gson();
                String result = "";
                try {
                    // The payload is read from the "result" field. If the body is not JSON, result
                    // stays "", Gson returns null for empty input, and the method returns on the
                    // next check.
                    result = new JSONObject(s).optString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SearchShop searchShop = gson.fromJson(result, SearchShop.class);
                if (searchShop == null) return;
                List<SearchShop.Shoplist>  list = searchShop.getList();
                // The callback reads the activity field here, not the parameter of the same name,
                // so it sees the page number as it stands when the response arrives.
                if (SearchShopActivity.this.pageno == 1) {
                    homeSearchShopAdapter = new ShopListAdapter(SearchShopActivity.this, list);
                    product_gv.setAdapter(homeSearchShopAdapter);
                    refreshScrollView_ps.setVisibility(View.VISIBLE);
                    // An empty first page shows a no-results toast and disables pulling, so an
                    // empty list cannot be paged.
                    if (list == null || list.size() == 0) {
                        ToastUtil.showToast(SearchShopActivity.this, "没有搜索结果");
                        homeSearchShopAdapter.setSearchKeyword("");
                        refreshScrollView_ps.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        refreshScrollView_ps.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                } else {
                    // Later pages extend the existing adapter, which was built when page 1
                    // arrived.
                    homeSearchShopAdapter.addShops(list);
                }
                refreshScrollView_ps.onRefreshComplete();
                SearchShopActivity.this.pageno++;

            }
        });
        // Hides the keyboard as soon as the request is queued, without waiting for the response.
        KeyboardHelper.hideKeyboard(et_home_search, this);
    }

    /**
     * 页面不在前台时，商品发生变化后刷新列表
     * @param product
     */
    public void onEventMainThread(Product product){
            // The event's Product value is not read; the whole list is redrawn, and only while the
            // screen is in the background.
            if (!isvisable && homeSearchShopAdapter != null) {
                homeSearchShopAdapter.notifyDataSetChanged();
            }
    }
    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching a destroyed activity.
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
    /**
     * Returns true only when the entire string matches the pattern; an empty string returns false.
     */
    public boolean stringFilter(String str)  {
        return pattern.matcher(str).matches();
    }
}
