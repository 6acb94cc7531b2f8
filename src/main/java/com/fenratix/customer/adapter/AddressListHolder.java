/*
 * Caches the name and address TextViews of one AddressListAdapter2 row, stored in the row's tag.
 */
package com.fenratix.customer.adapter;

import android.widget.TextView;

// 百度环城地址ListViewholder类
class AddressListHolder {
	final AddressListAdapter2 adapter;
	TextView nameView = null;
	TextView addressView = null;

	AddressListHolder(final AddressListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
