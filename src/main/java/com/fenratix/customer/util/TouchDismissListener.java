/*
 * Closes the popup on any touch that reaches the view; returning false leaves the event unconsumed
 * for further handling.
 */
package com.fenratix.customer.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class TouchDismissListener implements View.OnTouchListener {
	final PopupWindow window;

	TouchDismissListener(PopupWindow window) {
		this.window = window;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		window.dismiss();
		return false;
	}
}
