/*
 * Lists Baidu map search results. On a tap it posts the chosen PoiInfo to EventBus subscribers,
 * finishes the HomeAddressActivity hosting the list, and records the place in a search history
 * kept in SharedPreferences. The history is one comma-separated string, and saveHistory appends a
 * place only when no entry with the same name is already there.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.HomeAddressActivity;
import com.baidu.mapapi.search.core.PoiInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

// 在地图上搜索地址适配器类
public class SearchAddressAdapter extends BaseAdapter {
	Context context;
	List<PoiInfo> poiList;

	public SearchAddressAdapter(Context context, List<PoiInfo> poiList) {
		this.context = context;
		this.poiList = poiList;
	}

	// 历史记录以“名称:纬度:经度:城市:地址,”的格式保存，名称已存在时不再保存
	final void saveHistory(String name, double latitude, double longitude,
			String city, String address) {
		// For example, saving name "A" at 30.5, 114.2 with city "C" and address "D" into an empty
		// history stores "A:30.5:114.2:C:D,". Saving "A" again returns at the name check without
		// writing anything.
		SharedPreferences sp = context.getSharedPreferences("history_strs",
				Context.MODE_PRIVATE);
		String str = sp.getString("history", "");

		String[] strs = str.split(",");
		for (int i = 0; i < strs.length; i++) {
			if (strs[i].startsWith(name + ":")) {
				return;
			}
		}
		// 建立的地址
		StringBuilder sb = new StringBuilder(str);
		sb.append(name + ":" + latitude + ":" + longitude + ":" + city + ":"
				+ address + ",");
		// commit() writes synchronously on the calling thread, which here is the click handler.
		sp.edit().putString("history", sb.toString()).commit();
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
		SearchAddressHolder hodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baidu_addressitem, null);
			hodler = new SearchAddressHolder(this);

			hodler.nameView = (TextView) convertView
					.findViewById(R.id.address_name_text);
			hodler.addressView = (TextView) convertView
					.findViewById(R.id.address_text);

			convertView.setTag(hodler);
		} else {
			hodler = (SearchAddressHolder) convertView.getTag();
		}

		hodler.nameView.setText(poiList.get(position).name);
		hodler.addressView.setText(poiList.get(position).address);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// The hosting context must be a HomeAddressActivity, because it is cast in order
				// to finish it. The event is posted before the activity finishes, and the history
				// is saved after that.
				EventBus.getDefault().post(poiList.get(position));

				((HomeAddressActivity) context).finish();
				saveHistory(poiList.get(position).name,
						poiList.get(position).location.latitude,
						poiList.get(position).location.longitude,
						poiList.get(position).city,
						poiList.get(position).address);
			}
		});
		return convertView;
	}

}
