/*
 * A title-less dialog built from dialog_three_button, where cancel only dismisses and both choice
 * views share one listener. That listener has to tell the two choices apart by the id of the
 * clicked view. It also has to dismiss the dialog itself, since no other code here does.
 */
package com.fenratix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.fenratix.customer.R;

/**
 * 三个按钮的对话框：dialog_comfirm1（先生）、dialog_comfirm2（女士）交给调用者，取消关闭对话框
 */
public class ThreeButtonDialog extends Dialog {

	public ThreeButtonDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_three_button);
		findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_comfirm1).setOnClickListener(listener);
		findViewById(R.id.dialog_comfirm2).setOnClickListener(listener);
	}
}
