/*
 * Lists saved addresses, and tapping a row returns that address to HomeAddressActivity. It goes
 * back as the "address" extra with result code 2000, and that activity then finishes. Each row
 * shows the name, the mobile number, and the city plus district plus street address with "--"
 * removed. Views are recycled through an AddressViewHolder stored in the row's tag, so the
 * findViewById lookups run only when a row is first inflated.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.HomeAddressActivity;
import com.fenratix.customer.model.Address;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private List<Address> addresses;
	Context context;
	private DisplayImageOptions options;

	public AddressListAdapter(Context context, List<Address> addresses) {
		super();
		this.context = context;
		this.addresses = addresses;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Address address = addresses.get(position);
		AddressViewHolder holder;
		if (null == convertView) {
			// 如果convertView为空,适配器创建一个新View,并创建一个新holder设置给它
			holder = new AddressViewHolder(this);
			convertView = View.inflate(context, R.layout.item_address, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.address_name);
			holder.mobileView = (TextView) convertView.findViewById(R.id.address_mobile);
			holder.addressView = (TextView) convertView.findViewById(R.id.address_address);
			convertView.setTag(holder);
		} else {
			// 否则可以重用convertView,从它的Tag中得到holder
			holder = (AddressViewHolder) convertView.getTag();
		}

		holder.nameView.setText(address.getName());
		holder.mobileView.setText(address.getMobile());
		holder.addressView.setText(address.getCity() + address.getDist() + address.getAddr().replaceAll("--", ""));
		// A fresh listener is attached on every bind, so a recycled view sends the address of its
		// current position rather than the one it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context must be a HomeAddressActivity, otherwise this cast throws when the
				// row is tapped.
				HomeAddressActivity addressActivity = (HomeAddressActivity) context;
				Intent intent = new Intent();
				intent.putExtra("address", address);
				addressActivity.setResult(2000, intent);
				addressActivity.finish();
			}
		});
		return convertView;
	}
}
