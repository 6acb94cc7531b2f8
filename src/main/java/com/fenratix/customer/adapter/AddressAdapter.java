/*
 * Supplies address rows where row 0 shows the currently selected address and rows 1 to n show the
 * entries of the address list, so there is always one more row than list entries. Each row
 * inflates item_address_mini once and then reuses the recycled view. The icon is visible only on
 * row 0, which marks the selected entry. Address text is the city followed by the street address,
 * with every "--" removed.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.Address;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

	List<Address> addresses;
	private Context context;
	private Address selected;

	public AddressAdapter(Context context, Address selected, List<Address> addresses, int type) {
		super();
		this.context = context;
		this.addresses = addresses;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		// The extra slot holds the selected address, so an empty list still gives one row.
		return addresses.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// List positions are shifted by one, so position 3 returns addresses.get(2). Row 0 returns
		// null when nothing is selected.
		return position == 0 ? selected : addresses.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemWrapper holder;

		if (null == convertView) {
			holder = new ItemWrapper(this);
			convertView = View.inflate(context, R.layout.item_address_mini, null);
			convertView.setTag(holder);
		} else {
			holder = (ItemWrapper) convertView.getTag();
		}

		// Visibility is set on every bind because a recycled view keeps whatever icon state its
		// previous row left.
		if (position == 0){
			convertView.findViewById(R.id.address_icon).setVisibility(View.VISIBLE);
		}else if (position == 1){
			convertView.findViewById(R.id.address_icon).setVisibility(View.INVISIBLE);
		}else{
			convertView.findViewById(R.id.address_icon).setVisibility(View.INVISIBLE);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.mini_address_name);
		TextView mobileView = (TextView) convertView.findViewById(R.id.mini_address_mobile);
		TextView addressView = (TextView) convertView.findViewById(R.id.mini_address_address);
		ImageView addressImg = (ImageView) convertView.findViewById(R.id.address_icon);
		if (position == 0) {
			// With no selection the three fields are cleared, so a recycled row shows no stale
			// text from another address.
			if (null == selected){
				nameView.setText("");
				mobileView.setText("");
				addressView.setText("");
			}else{
				nameView.setText(selected.getName());
				mobileView.setText(selected.getMobile());
				// For city "A" and addr "B--C", the view shows "ABC", because the dashes are
				// dropped and no separator is added.
				addressView.setText(selected.getCity()+selected.getAddr().replaceAll("--", ""));

			}
		} else {
			// The fields are forced visible on list rows so a reused view never stays hidden.
			nameView.setVisibility(View.VISIBLE);
			mobileView.setVisibility(View.VISIBLE);
			addressView.setVisibility(View.VISIBLE);
			nameView.setText(addresses.get(position - 1).getName());
			mobileView.setText(addresses.get(position - 1).getMobile());
			addressView.setText(addresses.get(position - 1).getCity()+addresses.get(position - 1).getAddr().replaceAll("--", ""));
		}
		return convertView;
	}
}
