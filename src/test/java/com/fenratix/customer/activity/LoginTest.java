/*
 * Exercises the login paths: phone number and SMS code reached through the main screen's me tab,
 * refusal of an empty or wrong code, the agreement page, the WeChat auth request, and choosing
 * among several accounts. Codes are read back with backend.lastCode after the send-code tap.
 * Results are checked on the UserInfo singleton and on the userid preference.
 */
package com.fenratix.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenratix.customer.AppStartTest;
import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.OptLogin;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.PrefsUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Login: phone and SMS code from the me tab, refusals, the user agreement, WeChat, and choosing an account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInTest {

    @Test
    public void phoneLoginFromMeTabFetchesAccountAddressesAndProfile() {
        String phone = "13900000101";
        MainActivity main = AppStartTest.startToMain();
        LoginMainActivity loginMain = fromMeTab(main, R.id.me_login);
        tap(loginMain, R.id.rl_phone_login);
        LoginPhoneActivity login = next(loginMain);
        type(login, R.id.phone_input, phone);
        tap(login, R.id.login_Verificationcode);
        // Sending the code is asynchronous, so the test waits until the backend has a code for
        // this phone before typing it.
        idleUntil(() -> backend.lastCode(phone) != null);
        type(login, R.id.verification_input, backend.lastCode(phone));
        // The list reference is kept so the wait below can detect by identity that login replaced
        // it. The list may be empty both before and after, so its contents would not show the
        // change.
        List<Address> before = UserInfo.getInstance().getAddresses();
        tap(login, R.id.tv_complete_login);

        UserInfo user = UserInfo.getInstance();
        // Login completes in stages: the profile, the account and a new address list must all
        // arrive before the checks.
        idleUntil(() -> user.getInfo() != null && user.getAccount() != null && user.getAddresses() != before);
        assertTrue(user.isIslogin());
        assertEquals(phone, user.getInfo().getPhonenumber());
        assertFalse(((String) PrefsUtil.get("userid", "")).isEmpty());
        assertTrue(login.isFinishing());
        // After login, the phone screen finishes and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(texts(main.findViewById(R.id.me_user_layout)).contains(phone));
    }

    @Test
    public void emptyOrWrongCodeIsRefused() {
        String phone = "13900000102";
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        type(login, R.id.phone_input, phone);
        tap(login, R.id.tv_complete_login);
        assertEquals("请输入验证码", toast());

        tap(login, R.id.login_Verificationcode);
        idleUntil(() -> backend.lastCode(phone) != null);
        // The chosen code can never be the real one: 000000 is used unless the sent code is
        // 000000, and then 111111 is used.
        type(login, R.id.verification_input, "000000".equals(backend.lastCode(phone)) ? "111111" : "000000");
        tap(login, R.id.tv_complete_login);
        // The wait ends once the latest dialog is no longer showing, meaning the refused check has
        // been handled.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserInfo.getInstance().isIslogin());
        // No user id was stored, and the login screen stays open for another try.
        assertEquals("", PrefsUtil.get("userid", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void userAgreementOpensFromLogin() {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        tap(login, R.id.tv_nickname);
        MeUserAgreementActivity agreement = next(login);
        assertTrue(shown(agreement).contains("爱跑腿 用户注册协议"));
        assertEquals("http://agreement.example/index.php/user/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void weChatLoginSendsItsRequestToWeChat() {
        LoginMainActivity loginMain = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        tap(loginMain, R.id.rl_weixin_login);
        // Exactly one request goes out: a SendAuth request with the user-info scope and the state
        // wechat_login.
        assertEquals(1, WXAPIFactory.sentRequests.size());
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_login", req.state);
    }

    @Test
    public void optLoginChoiceLogsInThroughOptLogin() {
        loginAs("13900000103");
        // Three accounts are offered. Only the third has no orgid.
        OptLogin opt = new Gson().fromJson("{code:1,sweepCode:'sweep-42',opts:[{name:'星橙便利',mobilephone:'13900000103',orgid:'org1'},"
                + "{name:'星橙超市',mobilephone:'13900000103',orgid:'org2'},{name:'星橙水果',mobilephone:'13900000103'}]}", OptLogin.class);
        OptLoginActivity choose = open(new Intent(RuntimeEnvironment.getApplication(), OptLoginActivity.class).putExtra("opt", opt));
        ListView list = choose.findViewById(R.id.lv_user);
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(2); // an account without its organisation is refused
        // The refusal shows as a toast and the chooser stays open. The second account, with org2,
        // then logs in and closes it.
        idleUntil(() -> "登录失败".equals(toast()));
        assertFalse(choose.isFinishing());
        shadowOf(list).performItemClick(1);
        idleUntil(choose::isFinishing);
        assertEquals("登录成功", toast());
    }
}
