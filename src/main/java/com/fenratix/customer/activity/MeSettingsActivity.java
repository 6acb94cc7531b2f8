/*
 * Runs the settings screen, which shows the version and image disk cache size and offers about,
 * feedback, cache clearing, logout and an update check. The feedback row sends logged-out users to
 * the login screen instead. The logout row and its two dividers are visible only while UserInfo
 * reports a login. Clearing the cache asks for confirmation, wipes the app cache and the image
 * loader's disk cache, and resets the label to "0.00kb". The update check maps UpdateChecker's
 * outcomes: any available update opens a dialog whose confirm starts UpdateService with the
 * download URL, while no update or a failure shows a toast.
 */
package com.fenratix.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.model.Checkversion;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.update.UpdateService;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.PrefsUtil;
import com.fenratix.customer.util.StorageUtil;
import com.fenratix.customer.util.UpdateListener;
import com.fenratix.customer.util.UpdateChecker;
import com.fenratix.customer.view.CacheUtils;
import com.fenratix.customer.view.DialogActionListener;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.utils.SystemTool;
import org.kymjs.kjframe.http.HttpCallBack;

public class MeSettingsActivity extends BaseSwipeActivity implements
		View.OnClickListener {

	private RelativeLayout rl_about, rl_opinion, rl_exit, rl_clear_cache,
			rl_examine_up;
	private View vi_exit, exit_vi;
	private TextView tv_version_name;
	TextView tv_clear_cache;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.me_settings_activity);

	}

	@Override
	protected void setListener() {
		rl_about.setOnClickListener(this);
		rl_opinion.setOnClickListener(this);
		rl_exit.setOnClickListener(this);
		rl_clear_cache.setOnClickListener(this);
		 rl_examine_up.setOnClickListener(this);

	}

	@Override
	protected void findViewById() {
		findHeadrId();
		tv_head_title.setText("设置");
		tv_version_name=(TextView)findViewById(R.id.tv_version_name);
		tv_version_name.setText(SystemTool.getAppVersionName(this));

		rl_about = (RelativeLayout) findViewById(R.id.rl_me_settings_about);
		rl_opinion = (RelativeLayout) findViewById(R.id.rl_me_settings_opinion);
		rl_exit = (RelativeLayout) findViewById(R.id.rl_me_settings_exit);
		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_me_settings_clear);
		rl_examine_up = (RelativeLayout) findViewById(R.id.rl_me_settings_examine_up);
		vi_exit = findViewById(R.id.vi_me_settings_exit);
		exit_vi = findViewById(R.id.exit_vi);
		tv_clear_cache = (TextView) findViewById(R.id.tv_me_settings_clear);
		// The size label is computed only when external storage is mounted; any exception here,
		// such as a parse failure, leaves the label as the layout set it.
		try {
			if (StorageUtil.isExternalStorageMounted()) {
				DiskCache dc = ImageLoader.getInstance().getDiskCache();
				String clearString = CacheUtils.getFormattedSize(dc.getDirectory());

				JmsApiClient.getInstance().clearCache();
				// Treats the last two characters as the unit: "250.50KB" parses to 250.50, which
				// is under 300 with KB, so it is shown as "0.00kb"; "1.20MB" has no KB and is
				// shown as is; a string shorter than 3 characters also shows "0.00kb".
				if (clearString.length() >= 3) {
					double num = Double.parseDouble(clearString.substring(0,
							clearString.length() - 2));
					if (num < 300 && clearString.contains("KB")) {
						tv_clear_cache.setText("0.00kb");
					} else {
						tv_clear_cache.setText(CacheUtils.getFormattedSize(dc
								.getDirectory()));
					}
				} else {
					tv_clear_cache.setText("0.00kb");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView tv_version_name = (TextView) findViewById(R.id.tv_version_name);
		// Login state decides whether the exit row and both of its divider views are shown.
		if (UserInfo.getInstance().isIslogin()) {
			rl_exit.setVisibility(View.VISIBLE);
			vi_exit.setVisibility(View.VISIBLE);
			exit_vi.setVisibility(View.VISIBLE);
		} else {
			rl_exit.setVisibility(View.GONE);
			vi_exit.setVisibility(View.GONE);
			exit_vi.setVisibility(View.GONE);
		}
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_me_settings_about:
			startActivity(new Intent(this, MeSettingsAboutActivity.class));
			break;
		case R.id.rl_me_settings_opinion:
			// Feedback requires a login, so logged-out users are sent to LoginMainActivity
			// instead.
			if (!UserInfo.getInstance().isIslogin()) {
				startActivity(new Intent(MeSettingsActivity.this,
						LoginMainActivity.class));
			} else {
				startActivity(new Intent(this, MeSettingsFeedbackActivity.class));
			}
			break;
		case R.id.rl_me_settings_clear:
			DialogUtils.showDialog(context, "提醒", "确认清除缓存",
					true, "确定", "取消", new DialogActionListener() {
						@Override
						public void onClick(Dialog dialog) {
							// The "0.00kb" label marks "nothing to clear", so a cache shown that
							// way, including one under 300 KB, is not cleared and the dialog just
							// closes.
							if (tv_clear_cache.getText().toString().equals("0.00kb")) {
								dialog.dismiss();
							} else {
								CacheUtils
										.clearCache(getApplicationContext());
		//清除磁盘缓存
								ImageLoader.getInstance().getDiskCache()
										.clear();
								ToastUtil.showToast("清除成功");
								dialog.dismiss();
								tv_clear_cache.setText("0.00kb");
							}
						}
					});
			break;
		case R.id.rl_me_settings_exit:
			DialogUtils.showDialog(MeSettingsActivity.this, "是否确定退出？", "",
					true, "确定", "取消", new DialogActionListener() {
						@Override
						public void onClick(Dialog dialog) {
							// 退出
							JmsApiClient
									.getInstance()
									.customerExit(new HttpCallBack() {
									});
							// Local logout does not wait for the server call's result: the stored
							// user id and token are removed, the login flag is cleared, a Login
							// event is posted, and the shopping cart is emptied.
							PrefsUtil.remove("userid");
							PrefsUtil.remove("token");

							// The flag is cleared before the event is posted, so any subscriber
							// that reads UserInfo while handling it sees false.
							UserInfo.getInstance().setIslogin(false);
							EventBus.getDefault().post(new Login());
							MeSettingsActivity.this.finish();
							ShoppingCart.getInstance().clear();
							dialog.dismiss();
						}
					});
			break;
		case R.id.rl_me_settings_examine_up:
			// UpdateChecker reports back through exactly one of these callbacks: an optional,
			// forced or weak-forced update, no update, or a failure.
			UpdateChecker.checkUpdate(this, new UpdateListener() {
						@Override
						public void onUpdate(final Checkversion checkversion) {
							// An optional update passes true as the fourth argument, where both
							// forced kinds pass false.
							DialogUtils.showDialogWithCancel(
									MeSettingsActivity.this, 
								checkversion	.getTitle(),
									checkversion.getDesc(), 
									true, 
									"确定",
									"取消",
									new DialogActionListener() {
											@Override
											public void onClick(Dialog dialog) {
												Intent intent = new Intent(
														MeSettingsActivity.this,
														UpdateService.class);
												// The download URL travels to UpdateService under
												// the "url" extra.
												intent.putExtra("url",
														checkversion.getDownloadurl());
												startService(intent);
												}
										},
									null);
						}

						@Override
						public void onNoupdate(Checkversion checkversion) {
							 ToastUtil.showToast( "已是最新版本");
						}

						@Override
						public void onFiled() {
							ToastUtil.showToast( "连接失败");
						}

						@Override
						public void onForceupdate(
								final Checkversion checkversion) {
							// Forced and weak-forced updates build the same dialog here; they
							// differ only in which callback UpdateChecker calls.
							DialogUtils.showDialogWithCancel(
									MeSettingsActivity.this,
									checkversion.getTitle(), 
									checkversion.getDesc(),
									false, "确定",
									 "取消",
									new DialogActionListener() {
										@Override
										public void onClick(Dialog dialog) {
											Intent intent = new Intent(
													MeSettingsActivity.this,
													UpdateService.class);
											intent.putExtra("url",
													checkversion
															.getDownloadurl());
											startService(intent);
										}
									},
									null);
						}

						@Override
						public void onWeakForceupdate(
								final Checkversion checkversion) {
							DialogUtils.showDialogWithCancel(
									MeSettingsActivity.this,
									checkversion.getTitle(), 
									checkversion.getDesc(),
									false, 
									"确定", 
									"取消",
									new DialogActionListener() {
										@Override
										public void onClick(Dialog dialog) {
											Intent intent = new Intent(
													MeSettingsActivity.this,
													UpdateService.class);
											intent.putExtra("url",
													checkversion
															.getDownloadurl());
											startService(intent);
										}
									},
									null);
						}

					});
			break;
		default:
			break;
		}
	}
}
