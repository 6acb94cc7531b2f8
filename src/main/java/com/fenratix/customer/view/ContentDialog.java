/*
 * A title-less dialog built from dialog_content, with an optional body view placed in the body
 * FrameLayout. Both the cancel and the confirm views route to onClick, which always dismisses the
 * dialog.
 */
package com.fenratix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.fenratix.customer.R;

/**
 * 内容对话框：顶部取消/确定，下面放调用者的视图（如省市区选择）。点确定先回调再关闭
 */
public class ContentDialog extends Dialog implements View.OnClickListener {
	private FrameLayout bodyLayout;
	private View.OnClickListener clickListener;

	public ContentDialog(Context context, View body) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_content);
		bodyLayout = (FrameLayout) findViewById(R.id.dialog_content_body);
		findViewById(R.id.dialog_content_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_content_confirm).setOnClickListener(this);
		// A null body leaves the frame empty, so subclasses can fill it in later.
		if (body != null) {
			bodyLayout.addView(body);
		}
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Confirm calls the listener before dismissing, so the listener can still read the state
		// of the body views.
		if (v.getId() == R.id.dialog_content_confirm && clickListener != null) {
			clickListener.onClick(v);
		}
		dismiss();
	}
}
