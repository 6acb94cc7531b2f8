/*
 * Shows the signed-in customer's name, phone number and salutation, and lets the user edit the
 * name or pick a salutation. The screen registers on the default EventBus when its layout loads
 * and unregisters in onDestroy. In between, processLogic asks UserDataSync to fetch the customer,
 * and each CustomerInfo event that arrives refreshes the labels and the cached sex code. Picking a
 * salutation sends the new code to the server through chengwei, and a successful reply starts
 * another fetch, so the labels are redrawn from the server's data.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.model.CustomerInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.ThreeButtonDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 个人信息管理
 */
public class MePsersonInfoActivity extends BaseSwipeActivity implements OnClickListener {
	private RelativeLayout rl_username,rl_nickname;
	private TextView phone_text,phone_textView,tv_me_name,name_textView,tv_me_phone_number;
	TextView tv_nickname;
	/**
	 * Sex code from the last CustomerInfo event: 1 shows 先生, 2 shows 女士, and any other value shows
	 * 未设置. It is passed on to the name editor so that screen gets the current value.
	 */
	private int sex;
	
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_me_personinfo);
		// This registration is paired with the unregister in onDestroy; without it
		// onEventMainThread would never receive customer data.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void findViewById() {
		findHeadrId();
		tv_head_title.setText("个人信息");
		phone_text=(TextView)findViewById(R.id.phone_text);
		phone_textView=(TextView)findViewById(R.id.phone_textView);
		tv_me_name=(TextView)findViewById(R.id.tv_me_name);
		tv_nickname=(TextView)findViewById(R.id.tv_nickname);
		name_textView=(TextView)findViewById(R.id.name_textView);
		rl_username=(RelativeLayout) findViewById(R.id.rl_username);
		rl_nickname=(RelativeLayout) findViewById(R.id.rl_nickname);
	}

	@Override
	protected void setListener() {
		rl_username.setOnClickListener(this);
		rl_nickname.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Nothing is read back from this call; the labels are filled only when onEventMainThread
		// receives a CustomerInfo event.
		UserDataSync.fetchCustomerInfo();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_username:
			// The trimmed name and the cached sex code go to the editor as the "content" and "sex"
			// extras, with the row's string resource as "title".
			String name = tv_me_name.getText().toString().trim();
			Intent intent = new Intent(this,MeUpdatePersonInfoActivity.class);
			intent.putExtra("title", getResources().getString(R.string.me_username));
			intent.putExtra("content", name);
			intent.putExtra("sex", sex);
			startActivity(intent);
			break;
		case R.id.rl_nickname:
			String nickname_open = tv_nickname.getText().toString();
			// Each tap creates a new dialog and stores it in the field, so closeDialog acts on the
			// most recent one.
			dialog = new ThreeButtonDialog(this);

			// 对话框按钮的onClick监听
			dialog.setOnButtonClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.dialog_comfirm1:
						// The label changes at once rather than after the reply; a successful
						// reply leads to a refetch that repaints it from the server's data.
						tv_nickname.setText("先生");
						chengwei(1);
						closeDialog();
						break;
					case R.id.dialog_comfirm2:
						tv_nickname.setText("女士");
						chengwei(2);
						closeDialog();
						// Any other button id is ignored here, so this listener neither changes
						// the label nor closes the dialog for it.
						break;
				
					}
				}
			});
			dialog.show();
			break;

		}
	}
	int upchengwei;
	private ThreeButtonDialog dialog;
	/**
	 * Dismisses the salutation dialog only when one exists and is still showing, so repeated calls
	 * do nothing.
	 */
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	 * Sends the code as a JSON string to modifyUserProfile; for example, the second button posts
	 * {"sex":2}.
	 */
	public void chengwei(final int sex) {
		JSONObject params = new JSONObject();
		try {
			params.put("sex", sex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JmsApiClient.getInstance().modifyUserProfile(params.toString(),
				new HttpCallBack() {

					@Override
					public void onPreStart() {
						
						super.onPreStart();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						ToastUtil.show("服务器错误");
					}

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject object = new JSONObject(data);
							// optString returns an empty string when "succ" is absent, so only an
							// explicit "0" counts as success; a reply that is not JSON is only
							// logged.
							if ("0".equals(object.optString("succ"))) {
								ToastUtil.show("修改成功~");
								UserDataSync.fetchCustomerInfo();
							} else {
								ToastUtil.show("修改失败~");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						DialogUtils.dismissLoading();
						super.onFinish();
					}
				});
	}

	

	// 用户信息
	public void onEventMainThread(com.fenratix.customer.model.CustomerInfo customerInfo) {
		// EventBus calls this method on the main thread because of its onEventMainThread name, so
		// it can touch views directly; for example, a customer with sex 2 shows 女士, and sex 0
		// shows 未设置.
		String customerName = customerInfo.getName();
		String phone = customerInfo.getPhonenumber();
		tv_me_name.setText(customerName);
		phone_textView.setText(phone);
		sex = customerInfo.getSex();
		if (sex==1){
			tv_nickname.setText("先生");
		}else if (sex==2){
			tv_nickname.setText("女士");
		}else{
			tv_nickname.setText("未设置");
		}
	}
	

	@Override
	protected void onDestroy() {
		// Unregistering stops the bus from keeping this instance and delivering events to
		// destroyed views.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
