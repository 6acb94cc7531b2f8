/*
 * Passes the items array to WheelAdapter, and the context argument is not used.
 */
package com.fenratix.customer.wheel.adapters;

import android.content.Context;

import com.fenratix.customer.view.WheelAdapter;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> extends WheelAdapter<T> {

	public ArrayWheelAdapter(Context context, T[] items) {
		super(items);
	}
}
