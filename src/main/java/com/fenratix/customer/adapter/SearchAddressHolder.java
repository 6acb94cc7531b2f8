/*
 * Caches the name and address TextViews of one SearchAddressAdapter row, stored in the row's tag.
 */
package com.fenratix.customer.adapter;

import android.widget.TextView;

// 在地图上搜索地址Holder类
class SearchAddressHolder {
	final SearchAddressAdapter adapter;
	// 声明变量
	TextView nameView = null;
	TextView addressView = null;
	SearchAddressHolder(final SearchAddressAdapter adapter) {
		this.adapter = adapter;
	}
}
