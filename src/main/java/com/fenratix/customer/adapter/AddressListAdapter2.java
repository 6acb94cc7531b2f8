/*
 * Lists map search results, each PoiInfo shown as a name line over an address line in the
 * baidu_addressitem row layout. The adapter holds the list it was given, not a copy, so counts and
 * rows follow that list's contents whenever the ListView asks. Rows are recycled, with an
 * AddressListHolder kept as each row's tag.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

// 把自定义地图上搜索到的地址在ListView上显示
public class AddressListAdapter2 extends BaseAdapter {
	private Context context;
	private List<PoiInfo> poiList;

	public AddressListAdapter2(Context context, List<PoiInfo> poiList) {

		this.context = context;
		this.poiList = poiList;
	}

	@Override
	public int getCount() {

		// A null list counts as zero rows, so the adapter can be created with a null list.
		return poiList == null ? 0 : poiList.size();
	}

	@Override
	public Object getItem(int position) {

		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressListHolder hodler;
		// The two TextViews are looked up only when a row is first inflated and are cached in its
		// tag, so a recycled row skips the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baidu_addressitem, null);
			hodler = new AddressListHolder(this);

			hodler.nameView = (TextView) convertView
					.findViewById(R.id.address_name_text);
			hodler.addressView = (TextView) convertView
					.findViewById(R.id.address_text);

			convertView.setTag(hodler);
		} else {
			hodler = (AddressListHolder) convertView.getTag();
		}

		hodler.nameView.setText(poiList.get(position).name);
		hodler.addressView.setText(poiList.get(position).address);

		return convertView;
	}
}
