/*
 * Caches the name and address TextViews of one NearbyAddressAdapter row, stored in the row's tag.
 */
package com.fenratix.customer.adapter;

import android.widget.TextView;

// 百度地图附近地址适配器Holder类
class NearbyAddressHolder {
	final NearbyAddressAdapter adapter;
	TextView nameView = null;
	TextView addressView = null;

	NearbyAddressHolder(final NearbyAddressAdapter adapter) {
		this.adapter = adapter;
	}
}
