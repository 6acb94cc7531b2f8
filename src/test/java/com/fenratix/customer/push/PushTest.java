package com.fenratix.customer.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.LoginPhoneActivity;
import com.fenratix.customer.activity.LoginTest;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.Result;
import com.fenratix.customer.model.SaveOrderResult;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.PrefsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.HttpCallBack;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

/** Push: PushReceiver gets JPush's broadcasts (registration id, custom message, opened notification). */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends StandInTest {

    /**
     * Delivers a push as the system delivers JPush's broadcast: to each receiver the manifest declares for it, with
     * the action and extras, for the app's package.
     */
    static void push(String action, String key, String value) {
        Intent i = new Intent(action).addCategory("com.fenratix.customer").putExtra(key, value);
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(i, 0);
        assertEquals(1, receivers.size());
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, i);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idleUntil(() -> true);
    }

    @Before
    public void reset() {
        LoginTest.loggedOut();
    }

    @Test
    public void registrationIdIsStoredAndSentToTheStandInAfterLogin() {
        String phone = "13700000401";
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-0401");
        assertEquals("reg-0401", PrefsUtil.get("registrationid", ""));

        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        LoginTest.tap(login, R.id.login_Verificationcode);
        idleUntil(() -> backend.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.verification_input)).setText(backend.lastCode(phone));
        LoginTest.tap(login, R.id.tv_complete_login);
        idleUntil(() -> "reg-0401".equals(backend.registrationId(phone)));
    }

    @Test
    public void orderStatusMessageUpdatesTheOrderList() {
        LoginTest.loginAs("13700000402");
        String orderid = placeOrder();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getViewPager().setCurrentItem(2, false);
        View orders = main.getOrderFragement().getView();
        idleUntil(() -> texts(orders).contains("待支付"));

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_EXTRA,
                "{\"orderid\":\"" + orderid + "\",\"code\":\"1\",\"detail\":\"商家已接单\"}");
        assertTrue(texts(orders).toString(), texts(orders).contains("商家已接单"));

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_EXTRA,
                "{\"orderid\":\"" + orderid + "\",\"code\":\"7\",\"detail\":\"订单已完成\"}");
        List<String> underway = texts(main.getOrderFragement().getViewpager().getChildAt(0));
        List<String> finished = texts(main.getOrderFragement().getViewpager().getChildAt(1));
        assertTrue(underway.toString(), underway.contains("没有相关订单") && !underway.contains("商家已接单"));
        assertTrue(finished.toString(), finished.contains("订单已完成"));
    }

    @Test
    public void openedNotificationOpensMainActivity() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{}", next.getStringExtra(JPushInterface.EXTRA_EXTRA));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** An order of the nearest shop placed at the stand-in (not paid), as the cart does. */
    static String placeOrder() {
        Address a = new Address();
        a.setName("李四"); a.setMobile("13700000400"); a.setProvince("浙江省"); a.setCity("杭州市"); a.setDist("下城区");
        a.setAddr("武林路--2号"); a.setType(1);
        final String[] body = new String[1];
        HttpCallBack cb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) { body[0] = t; }
        };
        JmsApiClient.getInstance().addAddress(a, cb);
        idleUntil(() -> body[0] != null);
        String addressid = new Gson().fromJson(body[0], com.google.gson.JsonObject.class).getAsJsonObject("result").getAsJsonObject("address").get("addressid").getAsString();
        body[0] = null;
        ShoppingCart cart = new Gson().fromJson("{fee:500,addressid:'" + addressid + "',shoppinglist:[{shopid:'s1',products:[{pid:'p4',count:2,pprice:1290}]}]}", ShoppingCart.class);
        JmsApiClient.getInstance().saveOrder(cart, cb);
        idleUntil(() -> body[0] != null);
        Result<SaveOrderResult> r = new Gson().fromJson(body[0], new TypeToken<Result<SaveOrderResult>>() {}.getType());
        return r.getResult().getOrderid();
    }
}
