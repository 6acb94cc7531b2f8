/*
 * Lets the user pick a location by panning a map: each time the map stops moving, its centre is
 * reverse-geocoded, and the address, province, city and district are shown and stored. onCreate
 * reads the starting place from the intent. A nonzero "lat" centres the map on lat/lon with the
 * passed address. Otherwise the passed district and city are forward-geocoded, and the map moves
 * to the point found. The OK button returns the last centre coordinates, the shown address text
 * and the region fields with result code 2000, then closes. The map view follows the activity's
 * resume, pause and destroy calls.
 */
package com.fenratix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class MeSelectMapActivity extends Activity {

	private MapView mapView;
	/**
	 * Start from the "province", "city" and "dist" extras and are overwritten by each successful
	 * reverse geocode; OK returns them under "province", "city" and "district".
	 */
	String city, province, district;
	private Button mOkBtn;
	TextView tv_loaction_text;
	/**
	 * Centre of the last finished map move; these stay 0.0 until the map first stops moving.
	 */
	double latitude, longitude;
	BaiduMap aMap;
	private String addr;
	/**
	 * Starting point from the intent; a latitude of 0.0 means no point was given.
	 */
	private double lon;
	private double lat;

	BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			// Every finished pan or zoom starts its own reverse lookup on the new centre, and the
			// reply arrives later in geolistener.
			GeoCoder mSearch = GeoCoder.newInstance();
			mSearch.setOnGetGeoCodeResultListener(geolistener);
			ReverseGeoCodeOption option = new ReverseGeoCodeOption();
			option.location(mapStatus.target);
			mSearch.reverseGeoCode(option);
			// The coordinates are stored at once, so if OK is pressed before the reply arrives, it
			// returns the new coordinates with the previous address text.
			longitude = mapStatus.target.longitude;
			latitude = mapStatus.target.latitude;
		}
	};
	OnGetGeoCoderResultListener geolistener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 详细地址有误或不存在
				return;
			}
			LatLng latLng = new LatLng(result.getLocation().latitude, result
					.getLocation().longitude);

			// Centres the map at zoom 18 on the point found for the intent's district and city,
			// and shows that point's address.
			MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(
					18).build();
			tv_loaction_text.setText(result.getAddress());
			MapStatusUpdate update = MapStatusUpdateFactory
					.newMapStatus(mapStatus);
			aMap.setMapStatus(update);
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 详细地址有误或不存在
				tv_loaction_text.setText("");
				tv_loaction_text.setVisibility(View.GONE);
				return;
			}
			tv_loaction_text.setText(result.getAddress());
			String adderss = result.getAddress();
			city = result.getAddressDetail().city;
			province = result.getAddressDetail().province;
			district = result.getAddressDetail().district;
			tv_loaction_text.setText(adderss);

			tv_loaction_text.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The map is fetched only once, and the status listener is registered only on that first
		// setup.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("address",
						tv_loaction_text.getText().toString());

				intent.putExtra("city", city);
				intent.putExtra("province", province);
				intent.putExtra("district", district);

				// Hands the extras back with result code 2000 to the activity that started this
				// one for a result.
				MeSelectMapActivity.this.setResult(2000, intent);
				finish();
			}
		});
	}

	private void setUpMap() {
		aMap.setOnMapStatusChangeListener(listener);
		// A latitude of 0.0 is the "no start point" case; e.g. lat 31.2, lon 121.5 centres there
		// at zoom 18 and shows addr without any lookup.
		if (lat != 0.0) {
			LatLng latLng = new LatLng(lat, lon);
			MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(
					18).build();
			tv_loaction_text.setText(addr);
			MapStatusUpdate update = MapStatusUpdateFactory
					.newMapStatus(mapStatus);
			aMap.setMapStatus(update);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_activity_selectmap);
		mapView = (MapView) findViewById(R.id.map);
		mOkBtn = (Button) findViewById(R.id.btn_ok);
		tv_loaction_text = (TextView) findViewById(R.id.tv_loaction_text);

		province = getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city");
		district = getIntent().getStringExtra("dist");
		addr = getIntent().getStringExtra("addr");
		lat = getIntent().getDoubleExtra("lat", 0.0);
		lon = getIntent().getDoubleExtra("lon", 0.0);

		GeoCoder mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(geolistener);
		// Same sentinel as setUpMap: a forward geocode runs only when no coordinates were passed.
		if (lat == 0.0) {
			mSearch.geocode(new GeoCodeOption().address(district).city(city));
		}

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
		mapView.onResume();
	}

}
