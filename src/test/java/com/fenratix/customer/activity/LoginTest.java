package com.fenratix.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.fenratix.customer.AppStartTest;
import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.Login;
import com.fenratix.customer.model.OptLogin;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.LocationHelper;
import com.fenratix.customer.util.PrefsUtil;
import com.fenratix.customer.util.UserDataSync;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.HttpCallBack;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Login: phone and SMS code from the me tab, refusals, the user agreement, WeChat, and choosing an account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInTest {

    /**
     * Shared login for other tests: logs in through the stand-in as LoginPhoneActivity does (SMS code, loginByCode,
     * userid/token saved, UserInfo logged in), then fetches account, addresses and profile as the app does after login.
     */
    public static void loginAs(String phone) {
        final String[] body = new String[1];
        HttpCallBack cb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                body[0] = t;
            }
        };
        JmsApiClient.getInstance().getAuthCode(phone, cb);
        idleUntil(() -> body[0] != null);
        body[0] = null;
        JmsApiClient.getInstance().loginByCode(phone, backend.lastCode(phone), cb);
        idleUntil(() -> body[0] != null);
        Result<Login> result = new Gson().fromJson(body[0], new TypeToken<Result<Login>>() {}.getType());
        PrefsUtil.put("userid", result.getResult().getUserid());
        PrefsUtil.put("token", result.getResult().getToken());
        UserInfo user = UserInfo.getInstance();
        user.setIslogin(true);
        user.setInfo(null);
        user.setAccount(null);
        user.setAddresses(null);
        UserDataSync.fetchAccount();
        UserDataSync.fetchAddresses();
        UserDataSync.fetchCustomerInfo();
        idleUntil(() -> user.getInfo() != null && user.getAccount() != null && user.getAddresses() != null);
    }

    /**
     * Logs the shared user out of the app's memory (the stand-in's state stays), and drops the location listeners that
     * earlier tests' screens left on LocationHelper's client.
     */
    public static void loggedOut() {
        LocationHelper.locationClient = new LocationClient(RuntimeEnvironment.getApplication());
        UserInfo.getInstance().setAddresses(new ArrayList<Address>());
        UserInfo.getInstance().setReds(new ArrayList<>());
        UserInfo.getInstance().setIslogin(false);
    }

    /** The text of the latest toast, also of ToastUtil's toasts that show their text in their own view. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        return text != null && !text.isEmpty() ? text : String.join("", texts(t.getView()));
    }

    /** Taps a view as a user does: it must be shown and enabled. */
    public static void tap(Activity a, int id) {
        shadowOf((android.view.View) a.findViewById(id)).checkedPerformClick();
        idleUntil(() -> true);
    }

    @Before
    public void reset() {
        loggedOut();
    }

    @Test
    public void phoneLoginFromMeTabFetchesAccountAddressesAndProfile() {
        String phone = "13900000101";
        RuntimeEnvironment.getApplication().getSharedPreferences("phone", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
        MainActivity main = (MainActivity) AppStartTest.start();
        main.getViewPager().setCurrentItem(3, false);
        tap(main, R.id.me_login);
        LoginMainActivity loginMain = open(shadowOf(main).getNextStartedActivity());
        tap(loginMain, R.id.rl_phone_login);
        LoginPhoneActivity login = open(shadowOf(loginMain).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        tap(login, R.id.login_Verificationcode);
        idleUntil(() -> backend.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.verification_input)).setText(backend.lastCode(phone));
        List<Address> before = UserInfo.getInstance().getAddresses();
        tap(login, R.id.tv_complete_login);

        UserInfo user = UserInfo.getInstance();
        idleUntil(() -> user.getInfo() != null && user.getAccount() != null && user.getAddresses() != before);
        assertTrue(user.isIslogin());
        assertEquals(phone, user.getInfo().getPhonenumber());
        assertFalse(((String) PrefsUtil.get("userid", "")).isEmpty());
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(texts(main.findViewById(R.id.me_user_layout)).contains(phone));
    }

    @Test
    public void emptyOrWrongCodeIsRefused() {
        String phone = "13900000102";
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        tap(login, R.id.tv_complete_login);
        assertEquals("请输入验证码", toast());

        tap(login, R.id.login_Verificationcode);
        idleUntil(() -> backend.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.verification_input)).setText("000000".equals(backend.lastCode(phone)) ? "111111" : "000000");
        tap(login, R.id.tv_complete_login);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserInfo.getInstance().isIslogin());
        assertEquals("", PrefsUtil.get("userid", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void userAgreementOpensFromLogin() {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        tap(login, R.id.tv_nickname);
        MeUserAgreementActivity agreement = open(shadowOf(login).getNextStartedActivity());
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("爱跑腿 用户注册协议"));
        assertEquals("http://agreement.example/index.php/user/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void weChatLoginAnswersAsWhenWeChatIsNotInstalled() {
        WXAPIFactory.sentRequests.clear();
        LoginMainActivity loginMain = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        tap(loginMain, R.id.rl_weixin_login);
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
        assertNull(shadowOf(loginMain).getNextStartedActivity());
        assertFalse(loginMain.isFinishing());
        assertFalse(UserInfo.getInstance().isIslogin());
    }

    @Test
    public void optLoginChoiceLogsInThroughOptLogin() {
        loginAs("13900000103");
        OptLogin opt = new Gson().fromJson("{code:1,sweepCode:'sweep-42',opts:[{name:'星橙便利',mobilephone:'13900000103',orgid:'org1'},"
                + "{name:'星橙超市',mobilephone:'13900000103',orgid:'org2'}]}", OptLogin.class);
        OptLoginActivity choose = open(new Intent(RuntimeEnvironment.getApplication(), OptLoginActivity.class).putExtra("opt", opt));
        ListView list = choose.findViewById(R.id.lv_user);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        idleUntil(choose::isFinishing);
        assertEquals("登录成功", toast());
    }
}
