/*
 * Shows the details of a red packet passed in the "red" intent extra, lists the supermarkets where
 * it can be used, and lets the user share a promotional page to WeChat. processLogic fills the
 * views from the packet. For type 11 it also shows the share button, the delivery section and the
 * product. It then asks the server for the packet's shops, whose names collect in redshop for the
 * shop list dialog. Sharing runs share, which creates the WeChat API object. Only when WeChat is
 * installed does it build the popup with initPop and then attach the button listeners with
 * setListererPop. The two buttons send the same web page either to a chat or to Moments.
 */
package com.fenratix.customer.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.ShopListAdapter2;
import com.fenratix.customer.model.Order;
import com.fenratix.customer.model.Red;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.Shop;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.view.ListDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class MeRedDetailActivity extends BaseSwipeActivity {
	private TextView tv_red_details,tv_red_delivery_time,tv_red_product_name,tv_red_market;
	private ImageView iv_red_product_img;
	private LinearLayout ll_red_delivery;
	private Red red;
	/**
	 * Shop names collected from the knockShop reply. The list is empty until that reply arrives,
	 * so opening the list earlier shows the no-shops toast.
	 */
	List<String> redshop=new ArrayList<>();
	/**
	 * Created only in share, so initPop and the share listeners must not run before it.
	 */
	IWXAPI api;
	private View viewPop;
	private LinearLayout ll_share_weixin,ll_share_pyq;
	private TextView share_weixin,share_pyq,app_cancle;
	PopupWindow mPopupWindow;
	/**
	 * 初始化弹窗
	 */
	@SuppressLint("InlinedApi")
	private void initPop() {
		// Registers the app id with WeChat before any request is sent; api must already exist,
		// which share ensures by creating it first.
		api.registerApp("YOUR_WECHAT_APP_ID");
		viewPop = View.inflate(this, R.layout.share_pop, null);
		ll_share_weixin = (LinearLayout) viewPop.findViewById(R.id.ll_share_weixin);
		ll_share_pyq = (LinearLayout) viewPop.findViewById(R.id.ll_share_pyq);
		share_weixin = (TextView) viewPop.findViewById(R.id.share_weixin);
		share_pyq = (TextView) viewPop.findViewById(R.id.share_pyq);
		app_cancle = (TextView) viewPop.findViewById(R.id.app_cancle);
		mPopupWindow = new PopupWindow(viewPop, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// #66000000 is black at about 40% opacity (0x66 of 0xFF), dimming the screen behind the
		// popup.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#66000000")));
		mPopupWindow.showAtLocation(tv_red_details, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// Applies the touch and focus settings, which were changed after showAtLocation, to the
		// popup already on screen.
		mPopupWindow.update();
	}
	private void setListererPop() {
		// 分享微信
		ll_share_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				// Both buttons use the same page URL and thumbnail and differ only in their texts
				// and scene: WXSceneSession sends to a chat, and WXSceneTimeline posts to Moments.
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl ="http://share.example/red/share.html";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "抢单品红包，买爆款商品！比超市促销价更便宜！";
				msg.description = "比超市促销价更便宜，大家一起抢红包，在家坐等收货~";
				
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_image);
				msg.thumbData = MeShareActivity.bmpToByteArray(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds tags the request's transaction, giving each
				// share its own id.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
		});

		// 分享朋友圈
		ll_share_pyq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl ="http://share.example/red/share.html";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "抢单品红包，下单立减红包金额！";
				msg.description = "购买参与单品红包活动的商品，下单立减红包金额。大家一起抢红包，在家坐等收货~";
				
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_image);
				msg.thumbData = MeShareActivity.bmpToByteArray(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
		});
	}
	/**
	 * Shows the supported supermarkets from redshop. When the list is empty, because the server
	 * returned no shops or has not answered yet, it shows a toast instead of the dialog.
	 */
	final void showDialog() {
		ListDialog dialog = new ListDialog(this);
		dialog.setTitleVisibility(View.VISIBLE);
		dialog.setTitleText("支持超市");
		if(redshop.size()==0){
			Toast.makeText(this, "没有支持的超市",
					Toast.LENGTH_SHORT).show();
		}else{
		dialog.setListAdapter(new ShopListAdapter2(this, redshop));
		dialog.show();
		}
	}
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.red_detail_activity);
	}

	@Override
	protected void findViewById() {
		findHeadrId();
		tv_head_title.setText("红包介绍");
		tv_help.setText("分享");
		
		tv_red_details=(TextView)findViewById(R.id.tv_red_details);
		ll_red_delivery=(LinearLayout)findViewById(R.id.ll_red_delivery);
		tv_red_delivery_time=(TextView)findViewById(R.id.tv_red_delivery_time);
		iv_red_product_img=(ImageView)findViewById(R.id.iv_red_product_img);
		tv_red_product_name=(TextView)findViewById(R.id.tv_red_product_name);
		tv_red_market=(TextView)findViewById(R.id.tv_red_market);
	}

	@Override
	protected void setListener() {
		
		
	}

	@Override
	protected void processLogic() {
		red=(Red) getIntent().getSerializableExtra("red");
		// A null or empty introduction leaves the details text as the layout defines it.
		if (!TextUtils.isEmpty(red.getIntroduce())) {
			tv_red_details.setText(red.getIntroduce());
		}
		// Only type 11 gets the share button, the delivery section and the product details; other
		// types show just the introduction and the shop list.
		if(11==red.getType()){
			tv_help.setVisibility(View.VISIBLE);
			tv_help.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					share();
				}
			});
			ll_red_delivery.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(red.getAimg(),iv_red_product_img);
			// A null delivery time clears the text; otherwise the value is turned into a string by
			// concatenation.
			if(red.getDeliveryTime()==null){
				tv_red_delivery_time.setText("");
			}else{
			tv_red_delivery_time.setText(red.getDeliveryTime()+"");
			}
			tv_red_product_name.setText(red.getGoodName()+"");
		}
		tv_red_market.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		// The packet's awardid is the only request parameter.
		JSONObject params = new JSONObject();
		try {
			params.put("awardid", red.getAwardid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JmsApiClient.getInstance().knockShop(params.toString(), new HttpCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
				DialogUtils.showLoading(MeRedDetailActivity.this, "");
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				ToastUtil.show("获取数据失败");
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				// The reply is parsed as a Result wrapping an Order, and only its shop names are
				// kept. A shop without a name is added as an empty string, so the list keeps one
				// row per shop. Names are appended to redshop rather than replacing it.
				Result<Order> orderResult = new Gson().fromJson(
						data, 
						new TypeToken<Result<Order>>() {
						}.getType());
				Order order = orderResult.getResult();
				if(order.getShops()!=null){
					for (Shop shop :order.getShops() ) {
						if (shop.getShopname()==null) {
							shop.setShopname("");
						}
						redshop.add(shop.getShopname());
					}
				}
				
			}

			@Override
			public void onFinish() {
				DialogUtils.dismissLoading();
				super.onFinish();
			}
		});
		
	}
	//分享
		public void share() {
			// A new API object is created on each share. The installed check comes before initPop
			// because the popup's buttons can only send through this API.
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			
			if (!api.isWXAppInstalled()) {
				Toast.makeText(this, "没有安装微信，请安装微信后再试",
						Toast.LENGTH_SHORT).show();
			} else {
				initPop();
				// Listeners are attached after initPop because they need the views it inflates.
				setListererPop();
			}
		}		


}
