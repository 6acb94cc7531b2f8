package com.fenratix.customer.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenratix.customer.activity.UnitPayActivity;
import com.fenratix.payment.PaymentStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** PayManager hands each payment to the channel its caller asks for, and the channel's answer to PayCallback. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    @After
    public void reset() {
        PaymentStandIn.setOutcome(false);
    }

    @Test
    public void eachCallGoesToItsChannelAndUnpaidReachesOnfailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        PayManager pay = new PayManager();
        pay.setPayCallback(new PayCallback() {
            @Override public void onsuccess() { answers.add("paid " + PaymentStandIn.lastChannel + " " + PaymentStandIn.lastOrderid); }
            @Override public void onfailure() { answers.add("unpaid " + PaymentStandIn.lastChannel + " " + PaymentStandIn.lastOrderid); }
        });
        pay.payByAlipay(activity, null, "o1", 2740);
        pay.payByWechat(activity, "o2", 2740);
        pay.payAlipay(activity, null, "r1", 5000);
        pay.payWechat(activity, "r2", 5000);
        assertEquals("[unpaid alipay o1, unpaid wechat o2, unpaid alipay r1, unpaid wechat r2]", answers.toString());
        assertEquals(5000, PaymentStandIn.lastAmount);

        PaymentStandIn.setOutcome(true);
        pay.payByWechat(activity, "o3", 100);
        assertEquals("paid wechat o3", answers.get(4));

        pay.payByUnitpay(activity, "o4", 300); // UnionPay: its own page, answered in onActivityResult(10000)
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UnitPayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10000, started.requestCode);
        assertEquals(300, started.intent.getIntExtra("total", 0));
        assertEquals("o4", started.intent.getStringExtra("orderid"));
        pay.payUnionPay(activity, "r3", 5000);
        Intent recharge = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("r3", recharge.getStringExtra("tradeNo"));
        assertEquals(5, answers.size()); // no answer before UnitPayActivity returns
    }
}
