/*
 * Fits WheelView to this package's adapter and listener types. setAdapter hands a WheelAdapter2 to
 * setViewAdapter. addChangingListener wraps a WheelChangedListener, so the listener receives this
 * WheelView2 instead of the base wheel argument.
 */
package com.fenratix.customer.view;

import android.content.Context;

import com.fenratix.customer.wheel.weidget.OnWheelChangedListener;
import com.fenratix.customer.wheel.weidget.WheelView;

/**
 * 配送时间选择用的滚轮，即 WheelView 加上 WheelAdapter2 和 WheelChangedListener
 */
public class WheelView2 extends WheelView {

	public WheelView2(Context context) {
		super(context);
	}

	public void setAdapter(WheelAdapter2 adapter) {
		setViewAdapter(adapter);
	}

	/** 调用者只用不循环的滚轮 */
	public void setCyclic(boolean cyclic) {
	}

	public void addChangingListener(final WheelChangedListener listener) {
		addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				listener.onChanged(WheelView2.this, oldValue, newValue);
			}
		});
	}
}
