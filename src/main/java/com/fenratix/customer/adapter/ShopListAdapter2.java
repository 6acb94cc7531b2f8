/*
 * Lists shop names one per row in the platform's single-line text layout, showing each string as
 * given.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 红包支持的超市名称列表
 */
public class ShopListAdapter2 extends ArrayAdapter<String> {

    public ShopListAdapter2(Context context, List<String> shopNames) {
        super(context, android.R.layout.simple_list_item_1, shopNames);
    }
}
