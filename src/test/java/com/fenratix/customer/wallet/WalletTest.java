package com.fenratix.customer.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.LoginTest;
import com.fenratix.customer.activity.MainActivity;
import com.fenratix.customer.activity.MeBalanceActivity;
import com.fenratix.customer.activity.MeCommitMoneyActivity;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.red.RedPacketTest;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.ImageDialog;
import com.fenratix.payment.PaymentStandIn;
import com.mining.app.zxing.ui.MipcaActivityCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.HttpCallBack;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** Wallet: top up (MeCommitMoneyActivity), recharge cards scanned with the QR scanner, the balance history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends StandInTest {

    @Before
    public void reset() {
        LoginTest.loggedOut();
        PaymentStandIn.setOutcome(false);
        PaymentStandIn.lastOrderid = null;
    }

    @After
    public void pageSize() {
        PaymentStandIn.setOutcome(false);
        backend.setPageSize(10);
    }

    /** Opens an entry of the me tab. */
    <T extends Activity> T fromMeTab(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getViewPager().setCurrentItem(3, false);
        LoginTest.tap(main, entry);
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** 充值: the amounts the stand-in offers; tapping one opens the choice of payment. */
    MeCommitMoneyActivity chooseAmount(int position) {
        MeCommitMoneyActivity topUp = fromMeTab(R.id.me_recharge);
        GridView amounts = topUp.findViewById(R.id.commitmoney_lv);
        idleUntil(() -> amounts.getAdapter() != null);
        assertTrue(texts(amounts).containsAll(List.of("充50元", "充100元送10元")));
        shadowOf(amounts).performItemClick(position);
        return topUp;
    }

    static void scanRecharge(String code) {
        final boolean[] done = new boolean[1];
        JmsApiClient.getInstance().scanRecharge("{\"cardnumber\":\"" + code + "\"}", new HttpCallBack() {
            @Override
            public void onSuccess(String t) { done[0] = true; }
        });
        idleUntil(() -> done[0]);
    }

    @Test
    public void topUpHandsTheAmountToPaymentAndStaysUnpaidWhenTheChannelAnswersUnpaid() {
        LoginTest.loginAs("13700000431");
        int before = UserInfo.getInstance().getAccount().getAvailableaccount();
        chooseAmount(1);
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.dialog_message_first).performClick(); // 微信支付
        idleUntil(() -> PaymentStandIn.lastOrderid != null);
        assertEquals("wechat", PaymentStandIn.lastChannel);
        assertEquals(10000, PaymentStandIn.lastAmount);
        assertTrue(pay == ShadowDialog.getLatestDialog() && pay.isShowing());

        UserInfo.getInstance().setAccount(null);
        UserDataSync.fetchAccount();
        idleUntil(() -> UserInfo.getInstance().getAccount() != null);
        assertEquals(before, UserInfo.getInstance().getAccount().getAvailableaccount());
    }

    @Test
    public void aPaidTopUpShowsSuccess() {
        LoginTest.loginAs("13700000432");
        PaymentStandIn.setOutcome(true);
        chooseAmount(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_second).performClick(); // 支付宝支付
        idleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("充值成功"));
        assertEquals("alipay", PaymentStandIn.lastChannel);
        assertEquals(5000, PaymentStandIn.lastAmount);
    }

    @Test
    public void aScannedRechargeCardRaisesTheBalance() {
        LoginTest.loginAs("13700000433");
        int before = UserInfo.getInstance().getAccount().getAvailableaccount();
        MeCommitMoneyActivity topUp = fromMeTab(R.id.me_recharge);
        LoginTest.tap(topUp, R.id.ll_scan);
        Intent scan = shadowOf(topUp).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        scan.putExtra("code", "http://qr.vendor.example?cid=r2&card=100&type=1");
        Activity scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        shadowOf(topUp).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        open(shadowOf(topUp).getNextStartedActivity());

        MeBalanceActivity balance = fromMeTab(R.id.me_balance_layout);
        String raised = CartViewUpdater.formatYuan(before + 10000) + "元";
        idleUntil(() -> texts(balance.findViewById(R.id.rc_list)).contains("扫码充值")
                && texts(balance.findViewById(R.id.tv_appoint)).contains(raised));
    }

    @Test
    public void anUnknownCardIsRefusedWithTheInvalidCodeDialog() {
        LoginTest.loginAs("13700000434");
        Intent again = new Intent(RuntimeEnvironment.getApplication(), MeCommitMoneyActivity.class)
                .putExtra("code", "http://qr.vendor.example?cid=1001&card=10&userType=1&type=1");
        open(again);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ImageDialog);
    }

    @Test
    public void theBalanceHistoryListsTheLedgerPageByPage() {
        LoginTest.loginAs("13700000435");
        scanRecharge("r1");
        scanRecharge("r2");
        backend.setPageSize(1);
        MeBalanceActivity balance = fromMeTab(R.id.me_balance_layout);
        View ledger = balance.findViewById(R.id.rc_list);
        idleUntil(() -> texts(ledger).contains("100.00元"));
        assertTrue(!texts(ledger).contains("50.00元"));
        RedPacketTest.pullUp(ledger);
        idleUntil(() -> texts(ledger).contains("50.00元"));
        assertEquals(2, Collections.frequency(texts(ledger), "扫码充值"));
    }
}
