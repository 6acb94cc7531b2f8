/*
 * Wraps the dialog_input EditText, where setInputText fills in text and getText reads the current
 * contents. The confirm listener receives only the clicked view, so it must call getText and
 * dismiss the dialog itself.
 */
package com.fenratix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.fenratix.customer.R;

/**
 * 输入对话框（订单备注）。确定由调用者处理，取消关闭对话框
 */
public class InputDialog extends Dialog {
	private EditText editText;

	public InputDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input);
		editText = (EditText) findViewById(R.id.dialog_input_edit);
		findViewById(R.id.dialog_input_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setInputText(String text) {
		editText.setText(text);
	}

	public String getText() {
		// Returns an empty string, not null, when the field is empty.
		return editText.getText().toString();
	}

	public void setConfirmListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_input_confirm).setOnClickListener(listener);
	}
}
