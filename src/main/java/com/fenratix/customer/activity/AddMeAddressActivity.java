/*
 * Lets the user pick an address on a Baidu map and hands it back to the caller with result code
 * 2000. On startup it asks for one location fix, centres the map on it and reverse-geocodes that
 * point. Each time a drag or zoom of the map finishes, the new centre is reverse-geocoded again,
 * and the nearby POIs from each search replace the list. Tapping a POI reverse-geocodes that POI's
 * own point to add province, city and district to the returned extras. The search text view opens
 * a second screen, and any data it returns is forwarded unchanged. The map view follows this
 * activity's resume, pause and destroy calls.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratix.customer.BaseActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.AddressListAdapter2;
import com.fenratix.customer.util.AppHelper;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.LocationCallback;
import com.fenratix.customer.util.LocationHelper;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * 添加地址
 */
public class AddMeAddressActivity extends BaseActivity {

    private ImageView home_image_search_delete;
    /**
     * Set in findViewById before setUpMap reads its map from it; the lifecycle callbacks below
     * also drive it.
     */
    MapView mapView;
    ListView address_listview;
    /**
     * Replaced by a new instance on every successful search; item clicks read their PoiInfo from
     * whichever instance is current.
     */
    AddressListAdapter2 mAddressAdapter;
    private TextView select_address_tv;
    /**
     * Taken from mapView in setUpMap; onDestroy uses it, so setUpMap must have run before the
     * activity is destroyed.
     */
    BaiduMap aMap;
    /**
     * Map centre after the last finished move, written by the status listener and passed to
     * doSearchQuery.
     */
    double longitude;
    double latitude;
    private MyLocationConfiguration.LocationMode mCurrentMode;

    /**
     * Registered in setUpMap. Only the finish event does anything, so a drag starts one search
     * when it ends rather than one per intermediate frame.
     */
    BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus status) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            //获取地图状态变化结束时地图中心点的经纬度
            longitude = status.target.longitude;
            latitude = status.target.latitude;
            doSearchQuery(latitude, longitude);
        }

        @Override
        public void onMapStatusChange(MapStatus status) {
        }
    };


    /**
     * 初始化amap对象
     */
    private void setUpMap() {

        aMap = mapView.getMap();

        // 开启定位图层
        aMap.setMyLocationEnabled(true);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        aMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
        aMap.setOnMapStatusChangeListener(listener);
        // Passing true makes LocationHelper unregister this callback after its first non-null
        // result, so it handles a single fix.
        LocationHelper.requestLocation(new LocationCallback() {

            @Override
            public void onLocationSuccess(final BDLocation location) {
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                // LocationHelper asks for gcj02 coordinates. This converted point, not the raw
                // one, is used for centring, for the search and for the marker, so all three
                // match.
                LatLng ll2 = AppHelper.convertToBaidu(ll);
                // Fixed zoom of 17, whatever the accuracy of the fix.
                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new com.baidu.mapapi.map.MapStatus.Builder().target(ll2).zoom(17).build());
                aMap.setMapStatus(u);
                doSearchQuery(ll2.latitude, ll2.longitude);
                // Accuracy comes from the radius of the fix; the heading is the constant 100
                // rather than a measured value.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius()) //精度
                        .direction(100)  //direction(float direction)设置定位数据的方向信息
                        .latitude(ll2.latitude) //纬度
                        .longitude(ll2.longitude) //经度
                        .build();
                aMap.setMyLocationData(locData);
            }

            @Override
            public void onLocationFailed(final BDLocation location) {
                // Only a toast; the map stays at its default position and the list stays empty.
                DialogUtils.showToast("定位失败");
            }

        }, true);
    }


    /**
     * 逆地理编码，并用周边POI填充地址列表
     */
    protected void doSearchQuery(double latitude, double longitude) {
        // A new GeoCoder for each call. Results arrive asynchronously, so when several searches
        // overlap the list shows whichever result came back last.
        final GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // An error status, a missing POI list and an empty list all show the same
                // no-result toast and leave the previous list in place.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result != null && result.getPoiList() != null) {
                        if (result.getPoiList().size() != 0) {
                            List<PoiInfo> poiList = result.getPoiList();
                            // A fresh adapter wraps the returned list instead of the old adapter
                            // being updated.
                            mAddressAdapter = new AddressListAdapter2(AddMeAddressActivity.this, poiList);
                            address_listview.setAdapter(mAddressAdapter);
                            mAddressAdapter.notifyDataSetChanged();
                            coder.destroy();
                        } else {
                            DialogUtils.showToast("未找到结果");
                        }
                    } else {
                        DialogUtils.showToast("未找到结果");
                    }

                } else {
                    DialogUtils.showToast("未找到结果");
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {

                }
            }
        });

        // Only the reverse-geocode callback above does anything; the request carries just the
        // coordinates.
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_address3);
    }

    @Override
    protected void findViewById() {
        mapView = (MapView) findViewById(R.id.mapView);
        select_address_tv = (TextView) findViewById(R.id.select_address_tv);
        select_address_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddMeAddressActivity.this, HomeAndMeAddressActivity.class);
                // Request code 10000 is the one onActivityResult matches; that method does not
                // check the result code.
                startActivityForResult(intent, 10000);
                overridePendingTransition(0, 0);
            }
        });

        home_image_search_delete = (ImageView) findViewById(R.id.home_image_search_delete);
        home_image_search_delete.setVisibility(View.GONE);
        address_listview = (ListView) findViewById(R.id.address_listview);
        mapView = (MapView) findViewById(R.id.mapView);
        ImageView arrow_left_iv = (ImageView) findViewById(R.id.arrow_left_iv);
        arrow_left_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last, after address_listview is assigned, because the search callbacks write to
        // that list.
        setUpMap();
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        // Rows exist only after a successful search has set mAddressAdapter, so getItem below has
        // an adapter whenever a row can be tapped.
        address_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                GeoCoder coder = GeoCoder.newInstance();
                final PoiInfo item = (PoiInfo) mAddressAdapter.getItem(pos);
                coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        // Both branches return the POI's own coordinates, address and name; only
                        // province, city and district come from this lookup.
                        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                            //以下是获取点击地址的详细信息
                            Intent intent = new Intent();
                            LatLng lng = item.location;
                            intent.putExtra("latitude", lng.latitude);
                            intent.putExtra("longitude", lng.longitude);
                            intent.putExtra("address", item.address);
                            intent.putExtra("city", result.getAddressDetail().city);
                            intent.putExtra("province", result.getAddressDetail().province);
                            intent.putExtra("district", result.getAddressDetail().district);
                            intent.putExtra("addressname", item.name);
                            // The caller reads result code 2000 together with these extras;
                            // finish() then returns to it.
                            setResult(2000, intent);
                            finish();
                            coder.destroy();
                        } else {//逆地理编码失败时，省市区用占位符
                            Intent intent = new Intent();
                            LatLng lng = item.location;
                            intent.putExtra("latitude", lng.latitude);
                            intent.putExtra("longitude", lng.longitude);
                            intent.putExtra("address", item.address);
                            intent.putExtra("city", "--");
                            intent.putExtra("province", "--");
                            intent.putExtra("district", "--");
                            intent.putExtra("addressname", item.name);
                            setResult(2000, intent);
                            finish();
                            coder.destroy();
                        }
                    }

                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {
                        if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {

                        }
                    }
                });
                // Looks up the tapped POI's location, not the current map centre.
                coder.reverseGeoCode(new ReverseGeoCodeOption().location(item.location));
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理搜索地址页返回的结果
        if (data != null && requestCode == 10000) {
            setResult(2000, data);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns the location layer off before the map view is destroyed.
        aMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

}
