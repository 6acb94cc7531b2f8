/*
 * Signs a user in with a phone number and an SMS code. Typing 11 characters in the phone field
 * turns on the code button. Sending a code starts a 60-second countdown that a Handler drives one
 * second at a time. A 6-character code turns on the login button. Login sends the phone and code
 * through JmsApiClient, stores the returned userid and token in PrefsUtil, marks UserInfo as
 * logged in, opens MainActivity and posts the Login result on EventBus. The phone number entered
 * at login is saved and filled in again the next time the screen opens.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.PrefsUtil;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class LoginPhoneActivity extends BaseSwipeActivity implements
		OnClickListener {

	public static String loginTag;

	private EditText mEditText;

	private EditText login_input;

	private TextView rl_nickname;

	private String phoneNumber;

	private String authcode;

	private LinearLayout iv_back;

	TextView login_Verificationcode;

	TextView tv_login;

	/**
	 * Seconds left in the resend countdown; set to 60 when a code is sent and reset to 60 when the
	 * countdown reaches zero.
	 */
	int timerCount;
	/**
	 * Set to true when the countdown ends so the runnable stops posting itself again.
	 */
	boolean isStop = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.login_phone);
	}

	@Override
	protected void findViewById() {
		findHeadrId();
		tv_head_title.setText("一键登录");

		mEditText = (EditText) findViewById(R.id.phone_input);
		login_input = (EditText) findViewById(R.id.verification_input);
		login_Verificationcode = (TextView) findViewById(R.id.login_Verificationcode);
		tv_login = (TextView) findViewById(R.id.tv_complete_login);

		// initUi has to run before setListerner, because setListerner attaches a listener to
		// rl_nickname, which initUi looks up.
		initUi();
		setListerner();
		loadData();
	}

	private void initUi() {
		login_input = (EditText) findViewById(R.id.verification_input);
		rl_nickname = (TextView) findViewById(R.id.tv_nickname);
	}

	private void loadData() {
		// Reads back the number that onClick saved on the last login tap, with "" as the default,
		// so a returning user only has to type the code.
		String string = (String) PrefsUtil.get("phonenumber", "");
		if (!TextUtils.isEmpty(string)) {
			mEditText.setText(string);
		}
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
	}

	private void setListerner() {

		tv_login.setOnClickListener(this);

		// The code button starts disabled; only the phone watcher turns it on, once the field
		// holds 11 characters.
		login_Verificationcode.setEnabled(false);

		login_Verificationcode.setOnClickListener(this);
		rl_nickname.setOnClickListener(this);

		// This listener replaces the activity as rl_nickname's listener, so a tap on the nickname
		// view opens MeUserAgreementActivity instead of reaching onClick.
		rl_nickname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginPhoneActivity.this,
						MeUserAgreementActivity.class);
				startActivity(intent);
			}
		});

		iv_back = (LinearLayout) findViewById(R.id.ll_title_bar_back);
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginPhoneActivity.this.finish();
			}
		});

		login_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String string = s.toString().trim();
				// Only exactly 6 trimmed characters turn on login: "12345" and "1234567" both
				// leave the button disabled with the inactive background.
				if (null != s && !"".equals(string)
						&& string.length() == 6) {
					tv_login.setEnabled(true);
					tv_login.setBackgroundResource(R.drawable.btn_login_yes);
				} else {
					tv_login.setEnabled(false);
					tv_login.setBackgroundResource(R.drawable.login_bt_no);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String string = s.toString().trim();
				// The button is turned on only while its label shows the initial or the retry
				// text, so a phone edit during a countdown, when the label reads "N秒后重发", does not
				// re-enable it. Otherwise only the background changes and the enabled state stays
				// as it was.
				if (null != s && !"".equals(string)
						&& string.length() == 11) {

						if ("发送验证码".equals(login_Verificationcode.getText()) || "重新获取验证码".equals(login_Verificationcode.getText())) {
							login_Verificationcode.setEnabled(true);
							login_Verificationcode
									.setBackgroundResource(R.drawable.login_bt);
						}
					
				} else {
					login_Verificationcode
							.setBackgroundResource(R.drawable.login_bt_no);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, so each case works with the current trimmed text.
		phoneNumber = mEditText.getText().toString().trim();
		authcode = login_input.getText().toString().trim();
		switch (v.getId()) {
		case R.id.login_Verificationcode:
			JmsApiClient.getInstance().getAuthCode(phoneNumber,
					new HttpCallBack() {
						@Override
						public void onSuccess(String t) {

							try {
								JSONObject jsonObject = new JSONObject(t);
								// A "succ" value of "0" shows the success toast and any other
								// value shows the failure toast; JSON that cannot be parsed is
								// only printed.
								if ("0".equals(jsonObject.optString("succ"))) {
									ToastUtil.show("获取验证码成功!!");
								} else {
									ToastUtil.show("获取验证码失败，检查一下网络，重新试试吧");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
			// The countdown starts at once, without waiting for the server reply, and
			// setClickable(false) blocks repeat taps until it ends. The first tick runs after 1000
			// ms.
			timerCount = 60;
			login_Verificationcode.setClickable(false);
			login_Verificationcode.setBackgroundResource(R.drawable.login_bt_no);
			login_Verificationcode.setText("60秒后重发");
			isStop = false;
			handler1 = new Handler();
			handler1.postDelayed(runnable, 1000);
			break;
		case R.id.tv_complete_login:
			// An empty code stops here before any request is sent.
			if (authcode == null || ("".equals(authcode.trim()))) {
				ToastUtil.show("请输入验证码");
				return;
			}
			// The number is saved before the request, so it is filled in again even if the login
			// fails.
			PrefsUtil.put("phonenumber", phoneNumber);
			loginphone(phoneNumber, authcode);
			break;

		default:
			break;
		}
	}

	Handler handler1;
	// 验证码重发倒计时，每秒执行一次
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Pre-decrement: starting from 60, the first tick shows 59, and the 60th tick reaches
			// 0. That tick restores the button with the retry label, which the phone watcher
			// accepts, and resets the count to 60.
			if (--timerCount == 0) {
				login_Verificationcode.setEnabled(true);
				login_Verificationcode.setClickable(true);

				login_Verificationcode
						.setBackgroundResource(R.drawable.login_bt);

				login_Verificationcode.setText("重新获取验证码");
				timerCount = 60;
				isStop = true;
				handler1.removeCallbacks(runnable);
			} else {
				login_Verificationcode.setText(timerCount + "秒后重发");
				if (!isStop) {
					handler1.postDelayed(this, 1000);
				}
			}

		}
	};

	private void login() {
	}

	/**
	 * The loading dialog is shown in onPreStart and dismissed in onFinish.
	 */
	private void loginphone(String phone, String authcode) {

		JmsApiClient.getInstance().loginByCode(phone, authcode,
				new HttpCallBack() {
					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);

					}

					@Override
					public void onFinish() {
						super.onFinish();
						DialogUtils.dismissLoading();

					}

					@Override
					public void onPreStart() {
						super.onPreStart();
						DialogUtils.showLoading(LoginPhoneActivity.this, "");
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Result<Login> resultLogin = new Gson().fromJson(t,
								new TypeToken<Result<Login>>() {
								}.getType());
						Login result = resultLogin.getResult();
						// A null result means the server did not log the user in, so its message
						// is shown and nothing is stored.
						if (result == null) {
							ToastUtil.show(resultLogin.getMsg());
							return;
						}

						// The credentials are stored first, then the registration id and location
						// are uploaded. The screen closes before MainActivity opens, and the Login
						// object is posted to EventBus subscribers of that type.
						PrefsUtil.put("userid", result.getUserid());
						PrefsUtil.put("token", result.getToken());

						UserInfo.getInstance().setIslogin(true);
						UserDataSync.uploadRegistrationId();
						UserDataSync.uploadLocation();
						LoginPhoneActivity.this.finish();
						startActivity(new Intent(LoginPhoneActivity.this,
								MainActivity.class));
						EventBus.getDefault().post(result);
						
					}
				});

	}

}
