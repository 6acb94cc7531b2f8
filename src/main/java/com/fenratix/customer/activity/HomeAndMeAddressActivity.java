/*
 * Lets the user search Baidu POIs by keyword within a chosen city, starting from the fixed header
 * city "北京市". Each text change runs doSearchQuery, whose listener puts every returned POI into a
 * NearbyAddressAdapter list without filtering, and clearing the box hides that list. The header
 * opens CityList with request code 200, and the city that comes back replaces the title for later
 * searches. The EventBus registration made in loadViewLayout is undone in onDestroy.
 */
package com.fenratix.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.AddressListAdapter;
import com.fenratix.customer.adapter.NearbyAddressAdapter;
import com.fenratix.customer.citylist.CityList;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.AddressList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

public class HomeAndMeAddressActivity extends BaseSwipeActivity {

    private LinearLayout iv_back;
    private List<Address> listAddress;
    AddressListAdapter adapterHome;
    int currentPage;

    private Address defaultAddress;
    View footView;
    private ArrayAdapter<String> adapter_history;


    private String CityName;
    TextView tv_address_head_title;
    ListView  mRecyclerView1;
    EditText et_home_search;
    ImageView home_image_search_delete;
    private boolean select = false;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.fragment_home_and_me_address);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus subscriber for AddressList events; the body is empty, so receiving one has no
     * effect.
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

        mRecyclerView1 = findViewById(R.id.new_home_address_all);
        home_image_search_delete= findViewById(R.id.home_image_search_delete);
        tv_address_head_title = (TextView) findViewById(R.id.tv_address_head_title);
        // Starting city for every search until one is picked in CityList; this screen makes no
        // location request.
        tv_address_head_title.setText("北京市");
        et_home_search = (EditText) findViewById(R.id.et_home_search);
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
     * Hides the keyboard for editText after a 300 ms delay, on a Timer thread rather than the UI
     * thread; each call makes a new Timer.
     */
    public void hindInput(final EditText editText) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

        }, 300);
    }

    @Override
    protected void processLogic() {

    }

    private void initData() {
    }


    /**
     * Sends a city search for keywords, asking for the first page of up to 40 POIs, with a new
     * PoiSearch and listener per call; earlier results stay on screen until a successful answer
     * replaces the adapter.
     */
    protected void doSearchQuery(String keywords) {
        // 第一步，创建POI检索实例
        final PoiSearch mPoiSearch = PoiSearch.newInstance();
        // 第二步，创建POI检索的监听者；
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            // Only NO_ERROR replaces the list, with all POIs unfiltered. An ambiguous keyword or
            // any other error code changes nothing, and only a null result or RESULT_NOT_FOUND
            // shows the not-found toast.
            public void onGetPoiResult(PoiResult result) {
                // 获取POI检索结果
                // 如果搜索得到的结果为null或者搜索得到结果中未找到Poi检索结果(结果中没有数据)，则认为搜索结果为空
                if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    // 如果搜索结果无异常
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        //获取结果列表
                        List<PoiInfo> allPoi = result.getAllPoi();
                        NearbyAddressAdapter adapter = new NearbyAddressAdapter(HomeAndMeAddressActivity.this, allPoi);
                        mRecyclerView1.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                    }
                } else {
                    Toast.makeText(HomeAndMeAddressActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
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
    }

    @Override
    protected void setListener() {

        tv_address_head_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeAndMeAddressActivity.this, CityList.class);
                intent.putExtra("CityName", tv_address_head_title.getText().toString());
                startActivityForResult(intent, 200);
            } });

        et_home_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Consumes only the keyboard's search action, which just hides the keyboard;
                // searching happens in the text watcher.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(HomeAndMeAddressActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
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
                // Each non-empty change starts a new search and shows the result list, while an
                // empty box only hides the list and leaves the last adapter attached.
                if (!TextUtils.isEmpty(s.toString()) ){
                    doSearchQuery(s.toString());
                    mRecyclerView1.setVisibility(View.VISIBLE);
                }else {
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
                // Clearing the text fires the watcher, which hides the result list.
                et_home_search.setText("");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 200 with data updates the city. The search text is left as it is, so
        // results for the new city appear only after the text next changes.
        if (requestCode == 200 && data != null) {
            String CityName = data.getStringExtra("CityName");
            tv_address_head_title.setText(CityName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
