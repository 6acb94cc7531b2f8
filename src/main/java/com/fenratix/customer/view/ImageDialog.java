/*
 * A title-less dialog that only shows the dialog_image layout. The close view is its one wired
 * control, and it simply dismisses the dialog without calling back to the caller.
 */
package com.fenratix.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.fenratix.customer.R;

/**
 * 图片提示对话框（扫码充值：二维码已使用或已失效）
 */
public class ImageDialog extends Dialog {

	public ImageDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_image);
		findViewById(R.id.dialog_image_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
