/*
 * Launch screen that asks UpdateChecker whether a newer build exists, then routes the user onward.
 * Each update callback starts UpdateService with the download URL, calls goToHome, or does both;
 * the forced case finishes the screen instead of continuing. goToHome restores the login flag and
 * starts background fetches when a saved user id exists. After a 3000 ms delay it opens
 * SplashActivity on the first launch and MainActivity otherwise. The preferences field is set in
 * onCreate before checkUpdate runs, and the delayed task depends on that order.
 */
package com.fenratix.customer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fenratix.customer.R;
import com.fenratix.customer.model.Checkversion;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.update.UpdateService;
import com.fenratix.customer.util.UpdateChecker;
import com.fenratix.customer.util.UpdateListener;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.PrefsUtil;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.DialogActionListener;
import com.tracking.analytics.AnalyticsAgent;

public class IndextActivity extends Activity {

    /**
     * Opened in onCreate on the private "phone" file; holds the firststart flag that goToHome's
     * delayed task reads.
     */
    SharedPreferences preferences;


    /**
     * Delay in milliseconds (3000 = 3 s) before goToHome leaves this screen.
     */
    private final int SPLASH_DISPLAY_LENGHT = 3000;

    /**
     * Every outcome of the check ends in goToHome, except a forced update, which finishes this
     * screen after starting the download.
     */
    public void checkUpdate() {
        UpdateChecker.checkUpdate(this, new UpdateListener() {
            @Override
            public void onUpdate(final Checkversion checkversion) {
                // Optional update: passes true where the weak and forced cases pass false, and
                // supplies a cancel listener; both buttons end in goToHome, so the user continues
                // either way.
                DialogUtils.showDialogWithCancel(IndextActivity.this, checkversion.getTitle(), checkversion.getDesc(), true, "确定", "取消", new DialogActionListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(IndextActivity.this, UpdateService.class);
                        // UpdateService receives the download location under the "url" extra.
                        intent.putExtra("url", checkversion.getDownloadurl());
                        startService(intent);
                        goToHome();

                    }
                }, new DialogActionListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        goToHome();

                    }
                });

            }

            @Override
            public void onWeakForceupdate(final Checkversion checkversion) {
                // Same dialog, but false is passed and no cancel listener is given, so only the
                // confirm action downloads and then reaches goToHome.
                DialogUtils.showDialogWithCancel(IndextActivity.this, checkversion.getTitle(), checkversion.getDesc(), false, "确定", "取消", new DialogActionListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(IndextActivity.this, UpdateService.class);
                        intent.putExtra("url", checkversion.getDownloadurl());
                        startService(intent);
                        goToHome();

                    }
                }, null);

            }

            @Override
            public void onForceupdate(final Checkversion checkversion) {
                DialogUtils.showDialogWithCancel(IndextActivity.this, checkversion.getTitle(), checkversion.getDesc(), false, "确定", "取消", new DialogActionListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(IndextActivity.this, UpdateService.class);
                        intent.putExtra("url", checkversion.getDownloadurl());
                        startService(intent);
                        // Finishes without calling goToHome, so no home or splash screen is opened
                        // on this path.
                        finish();
                    }
                }, null);

            }

            @Override
            public void onNoupdate(Checkversion checkversion) {
                goToHome();
            }

            @Override
            public void onFiled() {
                goToHome();
            }

        });
    }

    public void goToHome() {

        // A non-empty saved user id counts as a logged-in session; an empty id skips the login
        // flag and the three account fetches.
        String id = (String) PrefsUtil.get("userid", "");
        if (!TextUtils.isEmpty(id)) {
            UserInfo.getInstance().setIslogin(true);
            UserDataSync.fetchAccount();
            UserDataSync.fetchAddresses();
            UserDataSync.fetchCustomerInfo();

        }
        // Fetched for every user, logged in or not.
        UserDataSync.fetchHotLine();
        Handler emHander = new Handler();
        // The fetches above are not awaited; this fixed delay is the only wait before navigation.
        emHander.postDelayed(new Runnable() { // 设置延时3秒
            @Override
            public void run() {
                // 是否是第一次启动
                if (preferences.getBoolean("firststart", true)) {
                    // 将下次启动标记为false
                    SharedPreferences.Editor editor = preferences.edit();
                    // A missing key reads as true, so a fresh install takes this branch once;
                    // commit writes synchronously, so the flag is stored before SplashActivity
                    // starts.
                    editor.putBoolean("firststart", false);
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setClass(IndextActivity.this, SplashActivity.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so Back does not return to
                    // it.
                    finish();
                } else {
                    /**
                     * 跳转主界面
                     */
                    Intent intent = new Intent(IndextActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_DISPLAY_LENGHT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // Must run before checkUpdate, since every update outcome except the forced one reaches
        // goToHome, whose delayed task reads this field.
        preferences = getSharedPreferences("phone", Context.MODE_PRIVATE);
        checkUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the calls in onResume, so the push and analytics libraries see each pause
        // and resume of this screen.
        JPushInterface.onPause(this);
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        JPushInterface.onResume(this);
        AnalyticsAgent.onResume(this);

    }

}
