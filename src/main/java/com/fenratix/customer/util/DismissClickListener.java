/*
 * Click listener that closes the popup it was given; CategoryPopup attaches it to the empty area.
 */
package com.fenratix.customer.util;

import android.view.View;
import android.widget.PopupWindow;

final class DismissClickListener implements View.OnClickListener {
	final PopupWindow window;

	DismissClickListener(PopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
