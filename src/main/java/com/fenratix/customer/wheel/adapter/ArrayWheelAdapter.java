/*
 * Only forwards its constructor, so all of its behaviour is the adapters-package
 * ArrayWheelAdapter's.
 */
package com.fenratix.customer.wheel.adapter;

import android.content.Context;

/**
 * 同 wheel.adapters.ArrayWheelAdapter
 */
public class ArrayWheelAdapter<T> extends com.fenratix.customer.wheel.adapters.ArrayWheelAdapter<T> {

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, items);
	}
}
