/*
 * Receives the wheel together with its old and new values each time its current item changes.
 */
package com.fenratix.customer.view;

/**
 * WheelView2 当前项改变的监听
 */
public interface WheelChangedListener {
	void onChanged(WheelView2 wheel, int oldValue, int newValue);
}
