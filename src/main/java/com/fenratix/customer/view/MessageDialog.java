/*
 * A title-less dialog built from dialog_message, which looks up its title view, text view and
 * three action views again on every call rather than caching them. No action view has a listener
 * until the caller sets one, and none of them dismisses the dialog, so each listener must call
 * dismiss itself if the dialog should close.
 */
package com.fenratix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenratix.customer.R;

/**
 * 充值对话框：标题、金额和三个支付方式（微信、支付宝、银联）
 */
public class MessageDialog extends Dialog {

	public MessageDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message);
	}

	public void setTitleText(String title) {
		((TextView) findViewById(R.id.dialog_message_title)).setText(title);
	}

	public void setMessageText(String message) {
		((TextView) findViewById(R.id.dialog_message_text)).setText(message);
	}

	public void setFirstActionListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_message_first).setOnClickListener(listener);
	}

	public void setSecondActionListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_message_second).setOnClickListener(listener);
	}

	public void setThirdActionListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_message_third).setOnClickListener(listener);
	}
}
