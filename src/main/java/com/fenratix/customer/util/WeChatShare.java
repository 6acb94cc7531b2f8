/*
 * Shares a web page link to WeChat chats or the timeline through the WeChat SDK. shareOrder and
 * shareWithDialog create the API object and stop with an error toast when the app is not
 * installed. Otherwise they open a bottom menu whose two entries call shareToSession or
 * shareToTimeline through the share listeners. Only those two entry methods set the static api
 * field, so the send methods must run after one of them.
 */
package com.fenratix.customer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenratix.customer.toast.ToastUtil;

import java.io.ByteArrayOutputStream;

public class WeChatShare {
	private static final String WX_APPID = "YOUR_WECHAT_APP_ID";
	private static IWXAPI api;
	/**
	 * Set by the share listeners just before sending; read back through getSharedView.
	 */
	static View sharedView;
	
	public static View getSharedView() {
		return sharedView;
	}

	/**
	 * Builds order-specific share data: the link is the base page plus ShareUrlBuilder's query for
	 * orderid, with a fixed title and description. The thumbnail is the app drawable, because
	 * bitmap is null, and the transaction is "orderid:" plus the id; order 42, for example, gives
	 * "orderid:42".
	 */
	public static void shareOrder(Context context, View view, String orderid) {
		// Recreated on every share, replacing the instance the send methods will use.
		api = WXAPIFactory.createWXAPI(context, WX_APPID, true);
		if (!api.isWXAppInstalled()) {
			ToastUtil.showError("没有安装微信，请安装微信后再试");
		} else {
			String baseUrl = "http://cctest.example/wb_zshy_web/index.php/Aipaotui/shareorder.html";
			String webpageUrl = baseUrl + ShareUrlBuilder.buildQuery(orderid);
			String title = "我用爱跑腿app买了这些东西 你也来试试！";
			String description = "用示例商城下单，送货速度快，直接送到家太方便了，再也不用担心工作忙没时间购物了";
			int thumbResId = R.drawable.skin_tab_icon_aipt_selected;
			String transaction = "orderid:" + orderid;
			Bitmap bitmap = null;
			showShareDialog(context, webpageUrl, title, description, thumbResId, transaction, bitmap, view);
		}
	}

	public static void shareToSession(Context context, String webpageUrl, String title,
			String description, int thumbResId, String transaction, Bitmap bitmap) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		Bitmap thumb;
		// Without a supplied bitmap, the thumbnail is decoded from the drawable resource.
		if (bitmap == null) {
			thumb = BitmapFactory.decodeResource(context.getResources(), thumbResId);
		} else {
			thumb = bitmap;
		}
		// The thumbnail is encoded as PNG and then recycled, so a bitmap a caller passed in cannot
		// be used afterwards.
		msg.thumbData = bitmapToBytes(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The SDK returns this string in its response, which lets the reply be matched to this
		// request.
		req.transaction = transaction;
		req.message = msg;
		// Sends to a chat session; shareToTimeline differs only in using the timeline scene.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	public static void shareWithDialog(Context context, String webpageUrl, String title,
			String description, int thumbResId, String transaction, Bitmap bitmap, View view) {
		api = WXAPIFactory.createWXAPI(context, WX_APPID, true);
		if (!api.isWXAppInstalled()) {
			ToastUtil.showError("没有安装微信，请安装微信后再试");
		} else {
			showShareDialog(context, webpageUrl, title, description, thumbResId, transaction, bitmap, view);
		}
	}

	/**
	 * PNG is lossless, so the quality argument of 100 has no effect. Closing a
	 * ByteArrayOutputStream does nothing, so the catch only guards the declared exception.
	 */
	private static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, output);
		if (recycle)
			bitmap.recycle();
		byte[] bytes = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public static void shareToTimeline(Context context, String webpageUrl, String title,
			String description, int thumbResId, String transaction, Bitmap bitmap) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		Bitmap thumb;
		if (bitmap == null) {
			thumb = BitmapFactory.decodeResource(context.getResources(), thumbResId);
		} else {
			thumb = bitmap;
		}
		msg.thumbData = bitmapToBytes(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.message = msg;
		// Timeline scene; every other step matches shareToSession.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	private static void showShareDialog(Context context, final String webpageUrl, final String title, final String description, final int thumbResId, final String transaction, final Bitmap bitmap, final View view) {
		// Registers the app id with the SDK before the user can pick a menu entry.
		api.registerApp(WX_APPID);
		View shareParentView = View.inflate(context, R.layout.dialog_share, null);
		TextView button_ss = (TextView) shareParentView.findViewById(R.id.dialog_share_session_tv);
		TextView button_st = (TextView) shareParentView.findViewById(R.id.dialog_share_timeline_tv);
		TextView button_cancel = (TextView) shareParentView.findViewById(R.id.dialog_share_cancel_tv);
		LinearLayout frame_ss = (LinearLayout) shareParentView.findViewById(R.id.dialog_share_session_frame);
		LinearLayout frame_st = (LinearLayout) shareParentView.findViewById(R.id.dialog_share_timeline_frame);
		// The true flag makes the popup focusable, so it takes key input while shown.
		final PopupWindow menuWindow = new PopupWindow(shareParentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		menuWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
		// Shown at the bottom of the window that contains the anchor view.
		menuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		menuWindow.setOutsideTouchable(true);
		menuWindow.setFocusable(true);
		// update() applies the outside-touch and focus flags set after showAtLocation; a popup
		// that is already showing ignores them otherwise.
		menuWindow.update();
		// Both listeners capture the same share data and differ only in which send method they
		// call.
		frame_ss.setOnClickListener(new SessionShareListener(menuWindow, view, context, webpageUrl, title, description, thumbResId, transaction, bitmap));
		frame_st.setOnClickListener(new TimelineShareListener(menuWindow, view, context, webpageUrl, title, description, thumbResId, transaction, bitmap));
	}
}
