/*
 * Lets the user pick a home-screen address. It shows the saved addresses under a current-location
 * header row, with a footer of past searches, and switches to a Baidu POI result list while the
 * search box holds text. The header title holds the city: a location request fills it, CityList
 * can change it through request code 200, and every search uses it both as the search city and as
 * the filter on the results. Each text change calls doSearchQuery, and clearing the box brings the
 * saved list back. The EventBus registration made in loadViewLayout is undone in onDestroy.
 */
package com.fenratix.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.AddressListAdapter;
import com.fenratix.customer.adapter.PoiAdapter;
import com.fenratix.customer.adapter.SearchAddressAdapter;
import com.fenratix.customer.citylist.CityList;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.AddressList;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.LocationCallback;
import com.fenratix.customer.util.LocationHelper;
import com.fenratix.customer.view.NoScrollListview;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

public class HomeAddressActivity extends BaseSwipeActivity {

    /**
     * Static, so the last located city can still be read from other classes after this screen
     * closes; only the location callback writes it, not a city picked in CityList.
     */
    public static String CityName1;
    private LinearLayout iv_back;
    private List<Address> listAddress;
    AddressListAdapter adapterHome;
    int currentPage;
    private RelativeLayout rl_include_address;
    private Address defaultAddress;
    View footView;
    private PoiAdapter adapter_history;
    /**
     * History entries split from the comma-joined preference string; the footer adapter is built
     * from this same array.
     */
    private String[] datas;

    RelativeLayout no_address;
    private String CityName;
    TextView tv_address_head_title;
    ListView mRecyclerView, mRecyclerView1;
    EditText et_home_search;
    private RelativeLayout rl_home_search;
    ImageView home_image_search_delete;
    private boolean select = false;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_address);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus subscriber method for AddressList events; the body is empty, so receiving one
     * changes nothing on this screen.
     */
    public void onEventMainThread(AddressList addressList){
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    protected void findViewById() {
        mRecyclerView = (ListView) findViewById(R.id.add_address);
        mRecyclerView1 = findViewById(R.id.new_home_address_all);
        home_image_search_delete= findViewById(R.id.home_image_search_delete);
        tv_address_head_title = (TextView) findViewById(R.id.tv_address_head_title);
        // The location comes back through the callback: on success the city name replaces the
        // header title and is copied into CityName1, and on failure the title keeps the text the
        // layout gave it.
        LocationHelper.requestLocation(new LocationCallback() {
            @Override
            public void onLocationSuccess(BDLocation bdLocation) {
                tv_address_head_title.setText( bdLocation.getCity()+"");
                CityName1 = bdLocation.getCity()+"";
            }

            @Override
            public void onLocationFailed(BDLocation bdLocation) {
            }
        },true);
        et_home_search = (EditText) findViewById(R.id.et_home_search);
        rl_home_search = (RelativeLayout) findViewById(R.id.rl_home_search);
        no_address=(RelativeLayout)findViewById(R.id.new_home_no_address);
        home_image_search_delete = (ImageView) findViewById(R.id.home_image_search_delete);
        home_image_search_delete.setVisibility(View.GONE);
        // Read from the launching Intent; false when the extra is absent.
        select = getIntent().getBooleanExtra("select", false);
        iv_back = (LinearLayout) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Hides the keyboard for editText after a 350 ms delay; each call creates its own Timer, and
     * the task runs on that Timer's thread rather than the UI thread.
     */
    public void hindInput(final EditText editText) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

        }, 350);
    }

    @Override
    protected void processLogic() {
        // Saved addresses come from the UserInfo singleton, and the adapter below gets this same
        // list, which may be null.
        listAddress = UserInfo.getInstance().getAddresses();
        View headView = View.inflate(HomeAddressActivity.this,R.layout.item_address_list,null);

        RelativeLayout line = (RelativeLayout) headView.findViewById(R.id.home_line);
        // The divider row in the header shows only when there is at least one saved address; a
        // null or empty list hides it.
        if (listAddress != null && listAddress.size() > 0){
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        // Choosing the current-location row posts a new Address.Gps event instead of an address,
        // then closes the screen.
        headView.findViewById(R.id.myaddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Address().new Gps());
                finish();
            }
        });
        // The header is added before setAdapter, matching ListView's older rule that headers must
        // be in place before the adapter is set.
        mRecyclerView.addHeaderView(headView);
        adapterHome = new AddressListAdapter(HomeAddressActivity.this,listAddress);
        mRecyclerView.setAdapter(adapterHome);

        //准备历史地址记录数据
        footView = View.inflate(this, R.layout.new_address_item, null);
        NoScrollListview nsl= (NoScrollListview) footView.findViewById(R.id.nslv);
        loadFootViewData(nsl);

        View tv_empty = footView.findViewById(R.id.tv_empty);
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除所有的历史记录
                SharedPreferences sp = getSharedPreferences("history_strs",MODE_PRIVATE);
                // commit writes synchronously, so the history is gone before the footer is
                // removed, and a later loadFootViewData call finds an empty string and adds no
                // footer.
                sp.edit().remove("history").commit();
                // 移除历史记录列表
                mRecyclerView.removeFooterView(footView);
            }
        });
    }

    /**
     * Builds the history footer from the comma-separated preference value "history"; for example
     * "a,b" becomes {"a","b"}, one row per entry.
     */
    private void loadFootViewData(NoScrollListview nsl) {

        SharedPreferences sp = getSharedPreferences("history_strs", MODE_PRIVATE);
        String strs = sp.getString("history", "");
        datas = strs.split(",");
        adapter_history = new PoiAdapter(HomeAddressActivity.this, datas);
        nsl.setAdapter(adapter_history);
        // The isEmpty test is what decides: splitting an empty string still yields one empty
        // element, so datas.length is 1 even with no history, and that alone would add a footer
        // with a blank row.
        if (!TextUtils.isEmpty(strs) && datas.length > 0) {
            mRecyclerView.addFooterView(footView);
            mRecyclerView.setFooterDividersEnabled(false);
        }
    }

    private void initData() {
    }


    /**
     * Starts a Baidu POI search for keywords in the city shown in the header, asking for the first
     * page of up to 40 results; each call creates a new PoiSearch and listener.
     */
    protected void doSearchQuery(String keywords) {
        // 第一步，创建POI检索实例
        final PoiSearch  mPoiSearch = PoiSearch.newInstance();
        // 第二步，创建POI检索的监听者；
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            // Runs when the search answers. A null result, RESULT_NOT_FOUND or any other
            // non-success code shows the no-address view, and only NO_ERROR can fill the list.
            public void onGetPoiResult(PoiResult result) {
                // 获取POI检索结果
                // 如果搜索得到的结果为null或者搜索得到结果中未找到Poi检索结果(结果中没有数据)，则认为搜索结果为空
                if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    // 如果搜索结果无异常
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        no_address.setVisibility(View.GONE);
                        //获取结果列表
                        List<PoiInfo> allPoi = result.getAllPoi();
                        // Keeps only POIs of type POINT whose city text appears inside the header
                        // title, so a title "X city" keeps a POI whose city is "X city" or "X" and
                        // drops results from other cities.
                        List<PoiInfo> allPoi1 = new ArrayList<>();
                        for (PoiInfo pp : allPoi){
                            if (tv_address_head_title.getText().toString().contains(pp.city) && pp.type== PoiInfo.POITYPE.POINT){
                                allPoi1.add(pp);
                            }
                        }
                        // When filtering leaves nothing, no adapter is set, so the list stays
                        // empty from the null adapter set when the search was sent.
                        if (allPoi1.size()==0){
                            no_address.setVisibility(View.VISIBLE);
                        }else {
                            SearchAddressAdapter  adapter= new SearchAddressAdapter(HomeAddressActivity.this,allPoi1);
                            mRecyclerView1.setAdapter(adapter);
                        }

                    } else {
                        // 其他搜索结果，包括检索词有歧义，检索地点有岐义等
                        no_address.setVisibility(View.VISIBLE);
                        mPoiSearch.destroy();
                    }
                }else {
                    no_address.setVisibility(View.VISIBLE);
                }
            }
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mPoiSearch.searchInCity((new PoiCitySearchOption())
                .city(tv_address_head_title.getText().toString())//城市
                .keyword(keywords)//关键字
                .pageCapacity(40)//分页设置
                .pageNum(0));//当前第几页
        // Clears the old results as soon as the request is sent; the listener sets a new adapter
        // only when matching points come back.
        mRecyclerView1.setAdapter(null);
    }

    @Override
    protected void setListener() {

        // Opens CityList with the current city; request code 200 links the answer to
        // onActivityResult.
        tv_address_head_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeAddressActivity.this, CityList.class);
                intent.putExtra("CityName", tv_address_head_title.getText().toString());
                startActivityForResult(intent, 200);
            } });

        et_home_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed, and all it does is hide the
                // keyboard; the search itself already runs from the text watcher.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(HomeAddressActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        et_home_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change starts a new search and swaps the saved list for the
                // result list, while an empty box hides the no-address view and brings the saved
                // list back.
                if (!TextUtils.isEmpty(s.toString()) ){
                    doSearchQuery(s.toString());
                    mRecyclerView.setVisibility(View.GONE);
                    mRecyclerView1.setVisibility(View.VISIBLE);
                }else {
                    no_address.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView1.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon shows only while the box has text.
                if (!TextUtils.isEmpty(et_home_search.getText().toString())) {
                    home_image_search_delete.setVisibility(View.VISIBLE);
                } else {
                    home_image_search_delete.setVisibility(View.GONE);
                }
            }
        });

        home_image_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher, which restores the saved-address list.
                et_home_search.setText("");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a city returned for request 200 updates the header, and the new city applies from
        // the next search on.
        if (requestCode == 200 && data != null) {
            String CityName = data.getStringExtra("CityName");
            tv_address_head_title.setText(CityName);
        }
        // Runs for every result, so the query is cleared and the saved list comes back even when
        // no city was returned.
        et_home_search.setText("");
        super.onActivityResult(requestCode, resultCode, data);
    }

}
