/*
 * Caches one row's three text views so that AddressListAdapter looks them up only once per
 * inflated row.
 */
package com.fenratix.customer.adapter;

import android.widget.TextView;

class AddressViewHolder {
	final AddressListAdapter owner;
	TextView nameView;
	TextView mobileView;
	TextView addressView;
	
	AddressViewHolder(AddressListAdapter owner) {
		this.owner = owner;
	}
}
