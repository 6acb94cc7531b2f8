/*
 * A title-less dialog built from dialog_confirm, where the constructor looks up the four views
 * once and makes this dialog the click handler for both buttons. The setters write straight to
 * those cached views or store the listeners. onClick chooses the listener by comparing the clicked
 * view with positiveView. positiveView is protected so that subclasses can pass it on to their own
 * listeners.
 */
package com.fenratix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenratix.customer.R;

/**
 * 提示对话框：标题、内容、确定/取消按钮。按钮回调收到对话框本身，没有回调时按钮关闭对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private TextView messageView;
	protected TextView positiveView;
	private TextView negativeView;
	private DialogActionListener positiveListener;
	private DialogActionListener negativeListener;

	public ConfirmDialog(Context context) {
		super(context);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
		positiveView = (TextView) findViewById(R.id.dialog_positive);
		negativeView = (TextView) findViewById(R.id.dialog_negative);
		positiveView.setOnClickListener(this);
		negativeView.setOnClickListener(this);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setMessageText(String message) {
		messageView.setText(message);
	}

	public void setPositiveText(String text) {
		positiveView.setText(text);
	}

	public void setNegativeText(String text) {
		negativeView.setText(text);
	}

	public void setNegativeVisible(boolean visible) {
		negativeView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setPositiveListener(DialogActionListener listener) {
		positiveListener = listener;
	}

	public void setNegativeListener(DialogActionListener listener) {
		negativeListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any view other than positiveView, the negative button included, takes the negative
		// listener.
		DialogActionListener listener = v == positiveView ? positiveListener : negativeListener;
		if (listener != null) {
			listener.onClick(this);
		} else {
			dismiss();
		}
	}
}
