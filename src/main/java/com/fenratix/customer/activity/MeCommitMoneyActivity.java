/*
 * Runs the recharge screen: it loads the recharge card options into a grid, and tapping one opens
 * a dialog whose three actions each start a payment through a different channel. A scanned code,
 * passed in as the "code" extra, is parsed into request parameters and sent to the scan-recharge
 * endpoint. A promote id from that code is kept in fields and attached to any later payment.
 * Payment success, from the PayManager callback or from a result with request code 10000,
 * dismisses the dialog, refreshes account data and shows a confirmation.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.adapter.RechargeAdapter;
import com.fenratix.customer.model.Recharge;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.SaveOrderResult;
import com.fenratix.customer.model.ScanCharge;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.PayCallback;
import com.fenratix.customer.util.PayManager;
import com.fenratix.customer.util.PriceFormatter;
import com.fenratix.customer.util.ScreenUtil;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.DialogActionListener;
import com.fenratix.customer.view.ImageDialog;
import com.fenratix.customer.view.MessageDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mining.app.zxing.ui.MipcaActivityCapture;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class MeCommitMoneyActivity extends BaseSwipeActivity {
	GridView commitmoney_lv;
	MessageDialog dialog;
	String orderid;
	PayManager payUtil;
	private LinearLayout ll_scan;
	/**
	 * Promote id and user type parsed from the last scanned code; both stay null when no code was
	 * scanned or the code lacked them.
	 */
	String rid;
	private String cid;
	String utype;
	/**
	 * Creates an order on the server, then pays it through the channel that rechargeType selects:
	 * "1" goes to Alipay, "2" to WeChat and "3" to UnionPay. parValue must parse as an int because
	 * it is passed on as the amount.
	 */
	final void pay(final String rechargeType, final String parValue, String cardId,String promoteId,String userType) {

		JmsApiClient.getInstance().customerRecharge(rechargeType, parValue, cardId,promoteId,userType, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Result<SaveOrderResult> result = new Gson().fromJson(t,
						new TypeToken<Result<SaveOrderResult>>() {
						}.getType());
				SaveOrderResult soResult = result.getResult();
				// Code 1 means the order was created, and its id is kept for the payment call.
				// Code 3 shows the server message, and any other code is ignored.
				if (1 == soResult.getCode()) {
							orderid = soResult.getOrderid();
							if ("1".equals(rechargeType)) {
								payUtil.payAlipay(MeCommitMoneyActivity.this,
										commitmoney_lv, orderid,
										Integer.parseInt(parValue));
							} else if ("2".equals(rechargeType)) {
								payUtil.payWechat(MeCommitMoneyActivity.this,
										orderid, Integer.parseInt(parValue));
							} else if ("3".equals(rechargeType)) {
								payUtil.payUnionPay(MeCommitMoneyActivity.this,
										orderid, Integer.parseInt(parValue));
							}
				} else if (3 == soResult.getCode()) {
					ToastUtil.show(result.getMsg());
				}

			}
		});
	}
	
	/**
	 * Kept in the dialog field so a later payment success can dismiss it.
	 */
	final void showChargePop(final Recharge recharge) {
		dialog = new MessageDialog(this);
		dialog.setTitleText(recharge.getName());
		dialog.setMessageText("￥" + PriceFormatter.formatYuanSmart(recharge.getParvalue()));
		// The first action pays with type "2", the second with "1" and the third with "3". The
		// promote id and user type are sent only when a code with rid was scanned.
		dialog.setFirstActionListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rid != null) {
					pay("2", "" + recharge.getParvalue(),
							recharge.getCardid(),rid,utype);
				} else {
					pay("2", "" + recharge.getParvalue(),
							recharge.getCardid(),null,null);
				}
			}
		});
		dialog.setSecondActionListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rid != null) {
					pay("1", "" + recharge.getParvalue(),
							recharge.getCardid(),rid,utype);
				} else {
					pay("1", "" + recharge.getParvalue(),
							recharge.getCardid(),null,null);
				}
			}
		});
		dialog.setThirdActionListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rid != null) {
					pay("3", "" + recharge.getParvalue(),
							recharge.getCardid(),rid,utype);
				} else {
					pay("3", "" + recharge.getParvalue(),
							recharge.getCardid(),null,null);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Takes the text after the first '?' as an a=b&c=d query. If there is no '?', indexOf gives -1
	 * and the whole string is used. For example, "x?cid=A&rid=B&userType=2&k=v" yields
	 * {"cardnumber":"A","promoteid":"B","k":"v"}, with cid=A, rid=B and utype=2. userType is never
	 * sent. Pairs with no value, such as "a=", split to one element and are skipped.
	 */
	private void showScanList(String code) {
		String[] itemValue = code.substring(code.indexOf('?') + 1).split("&");
    	JSONObject param = new JSONObject();
    	// Reset first so ids from an earlier scan cannot leak into this one.
    	utype=null;
    	rid = null;
    	cid = null;
    	for (String value : itemValue) {

			String[] value0 = value.split("=");
			try {
				if(value0.length>1){
					if("cid".equals(value0[0])){
						param.put("cardnumber", value0[1]);
						cid = value0[1];
					}else if("rid".equals(value0[0])){
						param.put("promoteid", value0[1]);
						rid = value0[1];
					}else if("userType".equals(value0[0])){
						utype = value0[1];
					}else{
						param.put(value0[0], value0[1]);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    	// The scan entry is hidden once a promote id is in effect.
    	if(TextUtils.isEmpty(rid)){
    		ll_scan.setVisibility(View.VISIBLE);
    	}else{
    		ll_scan.setVisibility(View.GONE);
    	}
    	JmsApiClient.getInstance().scanRecharge(param.toString(), new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					String resultCode = json.getJSONObject("result").getString("code");
					if("1".equals(resultCode)){
						final ScanCharge charge = new Gson().fromJson(json.getString("result"), ScanCharge.class);
						// A red bag in the result shows a two-step popup. The first shows the bag
						// background, and touching it swaps in a second popup with the amount.
						if(charge.getRedbag()!=null){
							final View view = View.inflate(MeCommitMoneyActivity.this, R.layout.popup_redbag, null);
							final PopupWindow popup = new PopupWindow(view, ScreenUtil.getScreenWidth(context), -1);
							popup.showAtLocation(commitmoney_lv, Gravity.CENTER, 0, 0);
							ImageView img = (ImageView) view.findViewById(R.id.image);
							img.setImageResource(R.drawable.money_bag_bg);
							view.setOnTouchListener(new OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									popup.dismiss();
									final View view = View.inflate(MeCommitMoneyActivity.this, R.layout.popup_redbag, null);
									final PopupWindow popup = new PopupWindow(view, ScreenUtil.getScreenWidth(context), -1);
									popup.showAtLocation(commitmoney_lv, Gravity.CENTER, 0, 0);
									ImageView img = (ImageView) view.findViewById(R.id.image);
									TextView tv = (TextView) view.findViewById(R.id.tv_money);
									// The amount picks one of two images by a threshold of 800 and
									// is divided by 100 for display.
									if(charge.getRedbag().getMoney()>800){
										img.setImageResource(R.drawable.ic_red_1);
									}else{
										img.setImageResource(R.drawable.ic_red);
									}
									tv.setText("￥" + charge.getRedbag().getMoney() / 100);
									view.setOnTouchListener(new OnTouchListener() {
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											popup.dismiss();
											return false;
										}
									});
									return false;
								}
							});
							
						}
					}else if("3".equals(resultCode)){
						ImageDialog dialog = new ImageDialog(MeCommitMoneyActivity.this);
						dialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    	
		
	}

	@Override
	protected void findViewById() {
		findHeadrId();
		tv_head_title.setText("充值");
		commitmoney_lv = (GridView) findViewById(R.id.commitmoney_lv);
		ll_scan = (LinearLayout) findViewById(R.id.ll_scan);
		// Opens the scanner with request code 1000, which onActivityResult matches.
		ll_scan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeCommitMoneyActivity.this, MipcaActivityCapture.class);
		        startActivityForResult(intent, 1000);
			}
		});
		// Must be created here, before any payment, because pay() calls it without a null check.
		payUtil = new PayManager();
		payUtil.setPayCallback(new PayCallback() {

			@Override
			public void onsuccess() {
				if (dialog != null)
					dialog.dismiss();
				UserDataSync.fetchAccount();
				DialogUtils.showDialog(context, "充值成功",
						"在“我的余额”可查看充值记录", false, "确定", null,
						new DialogActionListener() {

							@Override
							public void onClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
			}

			@Override
			public void onfailure() {

			}
		});
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_commitmoney);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A scan that returns result code 1000 starts a new instance of this activity with the
		// code. Its processLogic then runs showScanList.
		if (requestCode == 1000) {
            // A null intent returns before super.onActivityResult is reached.
            if (data == null)
                return;
            //处理扫描结果（在界面上显示）
            if (resultCode == 1000) {
				Intent intent = new Intent(MeCommitMoneyActivity.this, MeCommitMoneyActivity.class);
				intent.putExtra("code",data.getStringExtra("code"));
				startActivity(intent);
            }
        }
		// Request code 10000 carries umpResultCode. "0000" counts as success, "1001" as a payment
		// failure, and anything else as a parameter error.
		if (requestCode == 10000) {
			if (data == null)
				return;

			String message = data.getStringExtra("umpResultMessage");
			String code = data.getStringExtra("umpResultCode");
			if ("0000".equals(code)) {
				if (dialog != null)
					dialog.dismiss();
				UserDataSync.fetchAccount();
				DialogUtils.showDialog(context, "充值成功",
						"在“我的余额”可查看充值记录", false, "确定", null,
						new DialogActionListener() {

							@Override
							public void onClick(Dialog dialog) {
								dialog.dismiss();
							}
						});

			} else if ("1001".equals(code)) {
				ToastUtil.show("支付失败");
			} else {
				ToastUtil.show("参数错误");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void processLogic() {
		String code = getIntent().getStringExtra("code");
		// The scan request starts before the card list loads, and both run independently.
		if(!TextUtils.isEmpty(code)){
			showScanList(code);
		}
		JmsApiClient.getInstance().getRecharge(new HttpCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
				// Any existing loading dialog is dismissed before a new one is shown, so repeated
				// loads do not stack spinners.
				DialogUtils.dismissLoading();
				DialogUtils.showLoading(MeCommitMoneyActivity.this, "");
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Result<List<Recharge>> result = new Gson().fromJson(t,
						new TypeToken<Result<List<Recharge>>>() {
						}.getType());
				final List<Recharge> rechargeCards = result.getResult();
				RechargeAdapter rechargeAdapter = new RechargeAdapter(
						MeCommitMoneyActivity.this, result.getResult());
				commitmoney_lv.setAdapter(rechargeAdapter);
				commitmoney_lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Grid positions map directly onto the fetched list, since the adapter was
						// built from the same result.
						Recharge recharge = rechargeCards.get(position);
						showChargePop(recharge);
					}
				});

			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				DialogUtils.dismissLoading();
			}
		});

	}

	@Override
	protected void setListener() {

	}

}
