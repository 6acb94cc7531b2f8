/*
 * Drives the pay screen of a placed order end to end under Robolectric. An order is placed through
 * the shop screens or the OrderJobs helpers, and the pay screen is reached from the cart or from
 * the orders tab. A channel is then chosen and confirmed, and the result is checked on the
 * backend's balance and order state and on the orders tab. payAgain and payAt are the two ways in.
 * payAt opens the screen straight from an intent with the id o1 and no order placed for it, so the
 * delivery-time rules can be checked at a fixed clock time.
 */
package com.fenratix.customer.order;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.ShopingActivity;
import com.fenratix.customer.activity.ShoppingOrdersActivity;
import com.fenratix.customer.model.Runhours;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.view.ActionContentDialog;
import com.fenratix.customer.view.WheelView2;
import com.fenratix.payment.PaymentStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 12, checkout and pay (ShoppingOrdersActivity): the balance, the outside channels, a balance too low. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends OrderJobs {

    /** "去付款" of the unpaid order in the orders tab: the pay screen once payAgain has answered. */
    static ShoppingOrdersActivity payAgain(MainActivity main) {
        // Item 2 of the main pager is the orders tab; false switches without animation so the tab
        // is there at once.
        main.getViewPager().setCurrentItem(2, false);
        waitFor(() -> shown(main).contains("去付款"));
        tapShown(main, R.id.action_button, "去付款");
        ShoppingOrdersActivity pay = next(main);
        // An empty peisong means the screen has not yet filled in the delivery time from its data,
        // so returning earlier would hand the caller a screen not ready to tap.
        waitFor(() -> ((TextView) pay.findViewById(R.id.peisong)).getText().length() > 0);
        return pay;
    }

    @Test
    public void balancePaymentDebitsTheStandInAndTheOrderShowsPaid() {
        customer("13600000301");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        HomePagerShop shop = storefront(main);
        addToCart(shop, "农夫山泉饮用天然水550ml", 12);
        // The cart total button opens the cart page, which next() reads as the screen the tap
        // started.
        shop.findViewById(R.id.bt_total).performClick();
        ShopingActivity page = next(shop);
        page.findViewById(R.id.bt_buy).performClick();
        // bt_buy places the order; the cart page finishes once that answers, and only then has it
        // started the pay screen.
        waitFor(page::isFinishing);
        ShoppingOrdersActivity pay = next(page);
        // 12 bottles at ￥2.00 give ￥24.00, the fee adds ￥5.00 and the packets take ￥3.00, with
        // 100.00 as the balance on offer.
        waitFor(() -> shown(pay).containsAll(Arrays.asList("￥24.00", "+￥5.00", "-￥3.00", "100.00")));
        assertTrue(text(pay, R.id.peisong).endsWith("09:00-21:30")); // today or tomorrow
        // 24.00 + 5.00 - 3.00 = ￥26.00 to pay.
        assertEquals("￥26.00", text(pay, R.id.tv_paymoney));

        pay.findViewById(R.id.iv_account_aviliable).performClick();
        pay.findViewById(R.id.btn_confirm_order).performClick();
        waitFor(pay::isFinishing);
        // balance() counts hundredths: the 100.00 shown is 10000, and the 2600 taken is the ￥26.00
        // paid.
        assertEquals(10000 - 2600, balance());
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertEquals("1", back.getStringExtra("flag"));
        // Hands the pay screen's next intent to the running MainActivity as a new intent; flag 1
        // must land on the orders tab with the order paid.
        controller.newIntent(back);
        waitFor(() -> main.getViewPager().getCurrentItem() == 2 && shown(main).contains("已支付"));
        assertTrue(shown(main).toString().contains("收货码:"));
    }

    @Test
    public void alipayAndWechatAnswerUnpaidAndThePayScreenGivesUpThenAPaidAnswerLeavesTheOrderPaid() {
        customer("13600000302");
        // 10 x 2.00 plus the 5.00 fee, less 3.00 of packets, is the 2200 each channel is asked for
        // below.
        String id = order(10, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        List<String> channels = new ArrayList<>();
        for (int choice : new int[]{R.id.shop_iv_alipay_selector, R.id.shop_iv_wchat_selector}) {
            ShoppingOrdersActivity pay = payAgain(main);
            pay.findViewById(choice).performClick();
            pay.findViewById(R.id.btn_confirm_order).performClick();
            waitFor(pay::isFinishing);
            // Channel, whether the order id matched, and amount go into one string per round, so a
            // single assertion below checks both channels and their order.
            channels.add(PaymentStandIn.lastChannel + " " + PaymentStandIn.lastOrderid.equals(id) + " " + PaymentStandIn.lastAmount);
            // With an unpaid answer the pay screen closes and leaves a dialog saying the order's
            // state has not changed.
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单状态没有改变，请尝试下拉刷新哦~"));
        }
        assertEquals("[alipay true 2200, wechat true 2200]", channels.toString());
        assertEquals("待支付", state(id));
        // Neither channel touched the balance.
        assertEquals(10000, balance());

        // From here on the payment helper answers paid.
        PaymentStandIn.setOutcome(true);
        ShoppingOrdersActivity pay = payAgain(main);
        pay.findViewById(R.id.shop_iv_wchat_selector).performClick();
        pay.findViewById(R.id.btn_confirm_order).performClick();
        waitFor(pay::isFinishing);
        controller.newIntent(shadowOf(pay).getNextStartedActivity());
        waitFor(() -> shown(main).contains("已支付"));
        assertEquals("已支付", state(id));
        // Paid through an outside channel, so the balance stays at 10000.
        assertEquals(10000, balance());
    }

    @Test
    public void aShopWithoutRunHoursLetsTheWheelSetTheDeliveryTimeTheOrderIsSavedWith() {
        customer("13600000304");
        String id = order("s3", "p8", 1190, 300, 1); // 星橙水果 has no run hours
        ShoppingOrdersActivity pay = payAgain(Robolectric.buildActivity(MainActivity.class).setup().get());
        tap(pay, R.id.shoping_deliverytimes);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionContentDialog);
        Dialog wheel = ShadowDialog.getLatestDialog();
        // The dialog body's first child is the group holding the wheels; its child 1 is the right
        // wheel.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) wheel.findViewById(R.id.dialog_content_body)).getChildAt(0);
        ((WheelView2) wheels.getChildAt(1)).setCurrentItem(1); // the right wheel: an hour of the chosen day
        wheel.findViewById(R.id.dialog_content_confirm).performClick();
        String chosen = text(pay, R.id.peisong); // e.g. 今天   10:00-11:00, or 明天
        pay.findViewById(R.id.iv_account_aviliable).performClick();
        pay.findViewById(R.id.btn_confirm_order).performClick();
        waitFor(pay::isFinishing);
        assertEquals("已支付", state(id));
        // deliverydate comes back in seconds, hence the * 1000 before formatting.
        Matcher saved = Pattern.compile("\"deliverydate\":(\\d+)").matcher(call(cb -> JmsApiClient.getInstance().getOrderDetails(id, cb)));
        assertTrue(saved.find());
        String time = new SimpleDateFormat("H:mm").format(new Date(Long.parseLong(saved.group(1)) * 1000));
        // H:mm has no leading zero, so a 9:00 start still matches inside 09:00-; the check asks
        // that the saved time is the start of the chosen window, e.g. 10:00 in 10:00-11:00.
        assertTrue(chosen + " " + time, chosen.contains(time + "-"));
    }

    /** The pay screen as the cart opens it once saveOrder answered at h:m, with the service hours and the runs (buy and delivery hours, four a run). */
    static ShoppingOrdersActivity payAt(int h, int m, String start, String end, String... runs) {
        // Today's date at h:m; seconds and milliseconds stay those of the current time, and
        // createdate goes into the intent in seconds.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, h);
        now.set(Calendar.MINUTE, m);
        ArrayList<Runhours> list = new ArrayList<>();
        // runs are read in fours (buy begin, buy end, delivery begin, delivery end), so a length
        // that is not a multiple of four throws ArrayIndexOutOfBoundsException; no runs gives an
        // empty list.
        for (int i = 0; i < runs.length; i += 4) {
            Runhours run = new Runhours();
            run.setBuyBegin(runs[i]); run.setBuyEndtime(runs[i + 1]); run.setDeliveryBegin(runs[i + 2]); run.setDeliveryEndtime(runs[i + 3]);
            list.add(run);
        }
        return open(new Intent(RuntimeEnvironment.getApplication(), ShoppingOrdersActivity.class).putExtra("orderid", "o1")
                .putExtra("createdate", now.getTimeInMillis() / 1000).putExtra("startservicetime", start).putExtra("endservicetime", end)
                .putExtra("runhourlist", list));
    }

    @Test
    public void theDeliveryTimeFollowsBuyAndDeliveryHoursAcrossMidnightAndTheStartMinute() {
        customer("13600000305");
        // at noon, outside the buy hours 20:00-04:00, the second run delivers, tomorrow
        assertEquals("  明天 09:00-11:00", text(payAt(12, 0, "20:00", "11:00", "20:00", "04:00", "20:00", "23:00", "20:00", "04:00", "09:00", "11:00"), R.id.peisong));
        // at 10:15, inside the buy hours from 08:30, the first run delivers, today
        assertEquals("  今天09:00-12:00", text(payAt(10, 15, "09:00", "22:00", "08:30", "22:00", "09:00", "12:00", "08:30", "22:00", "14:00", "22:00"), R.id.peisong));
        // delivery hours the customer picks from, past midnight: today's hours late in the evening and just after midnight
        assertEquals(asList("立即配送", "23:00-24:00"), asList(payAt(22, 40, "20:00", "02:00").category2[0]));
        // From 0:10 with service 20:30-02:30, each pick is an hour starting on the service start's
        // minute: 0:30-1:30 and 1:30-2:30 before the 02:30 end, then the evening from 20:30-21:30
        // up to 23:30-24:30.
        assertEquals(asList("立即配送", "0:30-1:30", "1:30-2:30", "20:30-21:30", "21:30-22:30", "22:30-23:30", "23:30-24:30"),
                asList(payAt(0, 10, "20:30", "02:30").category2[0]));
    }

    @Test
    public void aBalanceTooLowIsRefusedAndLeavesBalanceAndOrder() throws Exception {
        customer("13600000303");
        String id = order(60, false); // 120.00 and the fee, less the packets: 117.00, more than the 100.00 balance
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShoppingOrdersActivity pay = payAgain(main);
        pay.findViewById(R.id.iv_account_aviliable).performClick();
        // Of the 117.00 total, the 100.00 balance leaves ￥17.00 to pay another way.
        assertEquals("￥17.00", text(pay, R.id.tv_shengyu_price));
        assertTrue(pay.findViewById(R.id.rl_shengyu).isShown() && pay.findViewById(R.id.ll_pay).isShown()); // the rest by another channel
        pay.findViewById(R.id.btn_confirm_order).performClick();
        waitFor(() -> "余额不足".equals(toast()));
        // Refused, the confirm button stays enabled for another try.
        assertTrue(pay.findViewById(R.id.btn_confirm_order).isEnabled());
        assertEquals(10000, balance());
        assertEquals("待支付", state(id));

        // With the network down the same tap fails at the call, which gives a different message
        // from the refusal.
        networkDown();
        pay.findViewById(R.id.btn_confirm_order).performClick();
        waitFor(() -> "支付订单失败".equals(toast()));
        assertTrue(pay.findViewById(R.id.btn_confirm_order).isEnabled());
    }
}
