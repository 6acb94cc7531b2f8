/*
 * Checks the app's push receiver by handing it broadcasts in the form JPush sends them, built in
 * push() and delivered to the receiver the manifest declares for them. Three paths are covered. A
 * registration id is kept in PrefsUtil and sent to the backend at login. A custom message with an
 * order's code and detail changes the order lists. An opened notification starts MainActivity.
 */
package com.fenratix.customer.push;

import static com.fenratix.customer.order.OrderJobs.customer;
import static com.fenratix.customer.order.OrderJobs.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.LoginPhoneActivity;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        // The category is the app's package, and the receiver query matches on both action and
        // category.
        Intent i = new Intent(action).addCategory("com.fenratix.customer").putExtra(key, value);
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(i, 0);
        // Exactly one receiver must match, so a manifest declaring none or two fails here.
        assertEquals(1, receivers.size());
        // The receiver is made from its class name and called directly, so onReceive runs at once
        // on the test thread.
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, i);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idleUntil(() -> true);
    }

    @Test
    public void registrationIdIsStoredAndSentToTheStandInAfterLogin() {
        String phone = "13700000401";
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-0401");
        // The id is in the preferences under registrationid before any login.
        assertEquals("reg-0401", PrefsUtil.get("registrationid", ""));

        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        type(login, R.id.phone_input, phone);
        // Requests a code; the backend keeps the last code it sent for the phone, which is typed
        // in next.
        tap(login, R.id.login_Verificationcode);
        idleUntil(() -> backend.lastCode(phone) != null);
        type(login, R.id.verification_input, backend.lastCode(phone));
        tap(login, R.id.tv_complete_login);
        // Login sends the stored id to the backend for this phone.
        idleUntil(() -> "reg-0401".equals(backend.registrationId(phone)));
    }

    @Test
    public void orderStatusMessageUpdatesTheOrderList() {
        customer("13700000402");
        String orderid = order(10, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getViewPager().setCurrentItem(2, false);
        View orders = main.getOrderFragement().getView();
        // Ongoing lists the unpaid order and finished shows its empty text, so both lists have
        // loaded before the push arrives.
        idleUntil(() -> texts(orders).contains("待支付") && texts(orders).contains("没有相关订单")); // both tabs loaded

        // Code 1 with its detail: the row's status text becomes the detail.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_EXTRA,
                "{\"orderid\":\"" + orderid + "\",\"code\":\"1\",\"detail\":\"商家已接单\"}");
        assertTrue(texts(orders).toString(), texts(orders).contains("商家已接单"));

        // Code 7 moves the order to finished: ongoing is left empty and finished shows the new
        // detail.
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
        // FLAG_ACTIVITY_CLEAR_TOP brings a MainActivity already open to the top instead of
        // stacking a new one.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
