/*
 * Lists place entries given as strings of the form name:latitude:longitude and shows only the name
 * in each row. Tapping a row parses the coordinates into a LatLng and builds a PoiInfo with that
 * location and the name. It posts the PoiInfo on the default EventBus, then finishes
 * HomeAddressActivity. Any subscriber to PoiInfo events receives the chosen place.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.HomeAddressActivity;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

public class PoiAdapter extends BaseAdapter{

	String[] items;
	Context context;
	public PoiAdapter(Context context, String[] items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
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
		
		PoiViewHolder holder;
		if (null == convertView) {
			holder = new PoiViewHolder(this);
			convertView = View.inflate(context, R.layout.item_poi, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_poi);
			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}
		
		// split(":")[0] keeps the text before the first colon, so "Park:31.2:121.4" shows "Park".
		holder.textView.setText(items[position].split(":")[0]);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PoiInfo poi = new PoiInfo();
				// Fields 1 and 2 are parsed as latitude, then longitude. An entry with fewer than
				// three parts or non-numeric values throws when tapped.
				poi.location = new LatLng(Double.parseDouble(items[position].split(":")[1]), Double.parseDouble(items[position].split(":")[2]));
				poi.name = items[position].split(":")[0];
				de.greenrobot.event.EventBus.getDefault().post(poi);
				// The context must be a HomeAddressActivity for this cast to succeed.
				HomeAddressActivity addressActivity = (HomeAddressActivity) context;
				addressActivity.finish();
			}
		});
        
		return convertView;
	}
	
}
