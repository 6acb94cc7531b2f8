/*
 * A ContentDialog built with no body, so callers add the body view and the title after it is
 * created.
 */
package com.fenratix.customer.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

/**
 * 带标题的内容对话框，视图在创建后设置（如配送时间选择）
 */
public class ActionContentDialog extends ContentDialog {

	public ActionContentDialog(Context context) {
		super(context, null);
	}

	/**
	 * Each call adds one more child to the body FrameLayout, and views added earlier stay.
	 */
	public void setBodyView(View body) {
		((FrameLayout) findViewById(R.id.dialog_content_body)).addView(body);
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.dialog_content_title)).setText(title);
	}
}
