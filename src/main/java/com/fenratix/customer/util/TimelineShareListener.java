/*
 * Click handler for the timeline entry of the share menu. It closes the menu if it is still
 * showing, stores the anchor view in WeChatShare.sharedView, and then sends the captured link,
 * text and thumbnail to the timeline. It relies on WeChatShare's API object, which the dialog that
 * created this listener has already set up.
 */
package com.fenratix.customer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

final class TimelineShareListener implements View.OnClickListener {
	final PopupWindow window;
	final View view;
	final Context context;
	final String webpageUrl;
	final String title;
	final String description;
	final int thumbResId;
	final String transaction;
	/**
	 * Custom thumbnail; when null, the thumbResId drawable is decoded instead, and either bitmap
	 * is recycled after sending.
	 */
	final Bitmap bitmap;

	TimelineShareListener(PopupWindow window, View view, Context context, String webpageUrl,
			String title, String description, int thumbResId, String transaction, Bitmap bitmap) {
		this.window = window;
		this.view = view;
		this.context = context;
		this.webpageUrl = webpageUrl;
		this.title = title;
		this.description = description;
		this.thumbResId = thumbResId;
		this.transaction = transaction;
		this.bitmap = bitmap;
	}

	@Override
	public void onClick(View v) {
		if (window != null && window.isShowing())
			window.dismiss();
		WeChatShare.sharedView = view;
		WeChatShare.shareToTimeline(context, webpageUrl, title, description, thumbResId,
				transaction, bitmap);
	}
}
