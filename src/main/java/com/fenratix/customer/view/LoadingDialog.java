package com.fenratix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.fenratix.customer.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		if (!TextUtils.isEmpty(message)) {
			((TextView) findViewById(R.id.dialog_loading_text)).setText(message);
		}
	}
}
