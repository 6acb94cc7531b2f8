/*
 * Shows the dialog_loading layout without a window title. The message argument is never read, so
 * any text passed to it has no effect.
 */
package com.fenratix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.fenratix.customer.R;

/**
 * 加载中对话框（调用者都不传文字，显示布局里的"加载中..."）
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
	}
}
