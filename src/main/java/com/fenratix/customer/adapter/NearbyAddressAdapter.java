/*
 * Lists nearby places from a Baidu map search and turns a tapped place into the hosting activity's
 * result. A tap starts a reverse geocode of the place's location. When the reverse-geocode
 * callback runs, the activity gets result code 2000 with the latitude, longitude, address, place
 * name, city, province and district, and then finishes. If the lookup returns null or an error,
 * the city, province and district are sent as "--", so the callback sets a result in both
 * branches.
 */
package com.fenratix.customer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

// 百度地图附近地址适配器类
public class NearbyAddressAdapter extends BaseAdapter {

	Activity activity;
	List<PoiInfo> poiList;

	public NearbyAddressAdapter(Activity activity, List<PoiInfo> poiList) {
		this.activity = activity;
		this.poiList = poiList;
	}

	@Override
	public int getCount() {
		return poiList == null ? 0 : poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NearbyAddressHolder holder;
		// A NearbyAddressHolder is created and stored as the tag only for a newly inflated row; a
		// recycled row reuses its existing holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.baidu_addressitem, null);
			holder = new NearbyAddressHolder(this);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.address_name_text);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.address_text);
			convertView.setTag(holder);
		} else {
			holder = (NearbyAddressHolder) convertView.getTag();
		}

		holder.nameView.setText(poiList.get(position).name);
		holder.addressView.setText(poiList.get(position).address);

		// The click listener is set again on every bind, so a recycled row responds for the
		// position it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each tap creates its own GeoCoder, which is destroyed inside the reverse-geocode
				// callback after the result is set.
				final GeoCoder mSearch = GeoCoder.newInstance();
				final PoiInfo info = poiList.get(position);
				mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

					@Override
					public void onGetGeoCodeResult(GeoCodeResult result) {
						if (result == null
								|| result.error == SearchResult.ERRORNO.NO_ERROR) {
							return;
						}
					}

					@Override
					public void onGetReverseGeoCodeResult(
							ReverseGeoCodeResult result) {
						// A null or failed lookup still completes the selection, with "--" in
						// place of the region fields it could not supply.
						if (result == null
								|| result.error != SearchResult.ERRORNO.NO_ERROR) {
							Intent it = new Intent();
							it.putExtra("latitude", info.location.latitude);
							it.putExtra("longitude", info.location.longitude);
							it.putExtra("address", info.address);
							it.putExtra("city", "--");
							it.putExtra("province", "--");
							it.putExtra("district", "--");
							it.putExtra("addressname", info.name);
							activity.setResult(2000, it);
							activity.finish();
							mSearch.destroy();
							return;
						}
						Intent it = new Intent();
						it.putExtra("latitude", info.location.latitude);
						it.putExtra("longitude", info.location.longitude);
						it.putExtra("address", info.address);
						// The region names come from the reverse-geocode address detail, while the
						// coordinates, address and name stay those of the tapped place.
						it.putExtra("city", result.getAddressDetail().city);
						it.putExtra("province",
								result.getAddressDetail().province);
						it.putExtra("district",
								result.getAddressDetail().district);
						it.putExtra("addressname", info.name);
						activity.setResult(2000, it);
						activity.finish();
						mSearch.destroy();
						return;
					}
				});
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(info.location));

			}
		});
		return convertView;
	}

}
