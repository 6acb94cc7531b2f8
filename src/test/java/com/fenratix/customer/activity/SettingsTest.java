/*
 * Walks the settings screen. It covers pages that load fixed URLs into web views, feedback with
 * its two refusals and the guest redirect to login, and cache clearing measured on a real file in
 * the image loader's disk cache. It also covers the update check with both of its answers, and
 * logging out. page reads the last URL a web view loaded; confirm presses the positive button of
 * the most recent dialog, which several tests use to accept a prompt.
 */
package com.fenratix.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.update.UpdateService;
import com.fenratix.customer.util.PrefsUtil;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Settings: about, introduction, agreement and help pages, feedback, clear cache, check for update, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StandInTest {

    static String page(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
    }

    @Test
    public void aboutIntroductionAgreementAndHelpPagesOpen() {
        MeSettingsActivity settings = fromMeTab(R.id.me_settings);
        tap(settings, R.id.rl_me_settings_about);
        MeSettingsAboutActivity about = next(settings);
        assertEquals("1.0", text(about, R.id.tv_version));
        tap(about, R.id.rl_me_settings_about_introduce);
        assertEquals("http://test.example/wb_zshy_web/index.php/Portal/rjjs_consumer.html", page(next(about), R.id.webview_introduce));
        tap(about, R.id.rl_nickname);
        assertEquals("http://agreement.example/index.php/user/agreement.html", page(next(about), R.id.webView));
        // The help page is opened directly rather than through a settings button.
        MeSettingsHelpActivity help = open(new Intent(RuntimeEnvironment.getApplication(), MeSettingsHelpActivity.class));
        assertEquals("帮助", text(help, R.id.tv_head_title));
        assertEquals("http://www.delivery.example/agree/help.html", page(help, R.id.webView));
    }

    @Test
    public void feedbackReachesTheStandInAndEmptyIsRefused() {
        MeSettingsActivity guest = Robolectric.buildActivity(MeSettingsActivity.class).setup().get();
        // A guest tapping feedback is sent to the login choice screen instead of the feedback
        // page.
        tap(guest, R.id.rl_me_settings_opinion);
        assertEquals(LoginMainActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        loginAs("13900000401");
        MeSettingsActivity settings = Robolectric.buildActivity(MeSettingsActivity.class).setup().get();
        tap(settings, R.id.rl_me_settings_opinion);
        MeSettingsFeedbackActivity feedback = next(settings);
        // Content is checked before type. An empty submit asks for content; a filled one with no
        // type asks for the type. Tapping tv_function picks the type that is sent as 2.
        tap(feedback, R.id.iv_commit);
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.et_feedback, "配送很快，希望多些水果");
        tap(feedback, R.id.iv_commit);
        assertEquals("请选择反馈类型", toast());
        tap(feedback, R.id.tv_function);
        tap(feedback, R.id.iv_commit);
        idleUntil(feedback::isFinishing);
        assertEquals("反馈成功", toast());
        JsonObject sent = backend.feedback().get(0);
        // The backend records each feedback sent. The first entry carries types 2 and the content
        // exactly as typed.
        assertEquals("2 配送很快，希望多些水果", sent.get("types").getAsString() + " " + sent.get("content").getAsString());
    }

    @Test
    public void clearCacheShowsTheNewSize() throws IOException {
        // External storage is marked mounted so the cache directory can be used. The file written
        // is 400 × 1024 = 409,600 bytes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
        dir.mkdirs();
        File image = new File(dir, "cached-image");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[400 * 1024]);
        }
        MeSettingsActivity settings = Robolectric.buildActivity(MeSettingsActivity.class).setup().get();
        // 409,600 bytes is 400.00 KB. The pattern allows 400 to 409 KB for other cached files.
        // After clearing, the label reads 0.00kb, in lower case.
        assertTrue(text(settings, R.id.tv_me_settings_clear).matches("40\\d\\.\\d\\dKB"));
        tap(settings, R.id.rl_me_settings_clear);
        confirm();
        assertEquals("0.00kb", text(settings, R.id.tv_me_settings_clear));
        assertEquals("清除成功", toast());
        // The cached file itself is deleted, not only the label reset.
        assertFalse(image.exists());
    }

    @Test
    public void checkForUpdateAnswersAsTheStandInSays() {
        MeSettingsActivity settings = Robolectric.buildActivity(MeSettingsActivity.class).setup().get();
        tap(settings, R.id.rl_me_settings_examine_up);
        // With the backend's default version the check ends in the up-to-date toast. After
        // setVersion it offers an update in a dialog instead.
        idleUntil(() -> "已是最新版本".equals(toast()));

        backend.setVersion("2", "0");
        tap(settings, R.id.rl_me_settings_examine_up);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
        confirm();
        // Accepting the update starts UpdateService with the APK URL built on the backend's base
        // address.
        Intent download = shadowOf(settings).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(backend.getBase() + "apk/customer.apk", download.getStringExtra("url"));
    }

    @Test
    public void logOutClearsTheUserAndTheMeTabShowsLoginAgain() {
        loginAs("13900000402");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeSettingsActivity settings = fromMeTab(main, R.id.me_settings);
        assertEquals(View.GONE, main.findViewById(R.id.me_login).getVisibility());
        // Logging out needs a confirmation. Afterwards the settings screen finishes and the login
        // flag and stored user id are cleared. The still-open main screen swaps its user layout
        // for the login entry.
        tap(settings, R.id.rl_me_settings_exit);
        confirm();
        assertTrue(settings.isFinishing());
        assertFalse(UserInfo.getInstance().isIslogin());
        assertEquals("", PrefsUtil.get("userid", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.me_user_layout).getVisibility());
    }
}
