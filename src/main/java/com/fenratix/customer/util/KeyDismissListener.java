/*
 * Closes the popup on the back key.
 */
package com.fenratix.customer.util;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class KeyDismissListener implements View.OnKeyListener {
	final PopupWindow window;

	KeyDismissListener(PopupWindow window) {
		this.window = window;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			window.dismiss();
		// Returns true for every key event, down and up alike, so the view consumes all keys, not
		// just back.
		return true;
	}
}
