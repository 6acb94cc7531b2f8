/*
 * A ConfirmDialog preset with the delete-address question, whose positive button dismisses the
 * dialog and then calls a plain View listener.
 */
package com.fenratix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 删除地址的确认对话框
 */
public class ButtonDialog extends ConfirmDialog {

	public ButtonDialog(Context context) {
		super(context);
		setMessageText("确定要删除该地址吗？");
	}

	/**
	 * Replaces any positive listener that was set earlier.
	 */
	public void setConfirmListener(final View.OnClickListener listener) {
		setPositiveListener(new DialogActionListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				listener.onClick(positiveView);
			}
		});
	}
}
