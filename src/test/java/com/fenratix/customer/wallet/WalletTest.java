package com.fenratix.customer.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.MeBalanceActivity;
import com.fenratix.customer.activity.MeCommitMoneyActivity;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.view.ImageDialog;
import com.fenratix.payment.PaymentStandIn;
import com.mining.app.zxing.ui.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** Wallet: top up (MeCommitMoneyActivity), recharge cards scanned with the QR scanner, the balance history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends StandInTest {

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
        call(cb -> JmsApiClient.getInstance().scanRecharge("{\"cardnumber\":\"" + code + "\"}", cb));
    }

    @Test
    public void topUpHandsTheAmountToPaymentAndStaysUnpaidWhenTheChannelAnswersUnpaid() {
        loginAs("13700000431");
        int before = UserInfo.getInstance().getAccount().getAvailableaccount();
        PaymentStandIn.lastOrderid = null;
        chooseAmount(1);
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.dialog_message_first).performClick(); // 微信支付
        idleUntil(() -> PaymentStandIn.lastOrderid != null);
        assertEquals("wechat", PaymentStandIn.lastChannel);
        assertEquals(10000, PaymentStandIn.lastAmount);
        assertTrue(pay == ShadowDialog.getLatestDialog() && pay.isShowing());

        assertEquals(before, balance());
    }

    @Test
    public void aPaidTopUpShowsSuccess() {
        loginAs("13700000432");
        PaymentStandIn.setOutcome(true);
        chooseAmount(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_second).performClick(); // 支付宝支付
        idleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("充值成功"));
        assertEquals("alipay", PaymentStandIn.lastChannel);
        assertEquals(5000, PaymentStandIn.lastAmount);
    }

    @Test
    public void aScannedRechargeCardRaisesTheBalance() {
        loginAs("13700000433");
        int before = UserInfo.getInstance().getAccount().getAvailableaccount();
        MeCommitMoneyActivity topUp = fromMeTab(R.id.me_recharge);
        tap(topUp, R.id.ll_scan);
        Intent scan = shadowOf(topUp).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        scan.putExtra("code", "http://qr.vendor.example?cid=r2&card=100&type=1");
        returnResult(topUp, open(scan));
        next(topUp);

        MeBalanceActivity balance = fromMeTab(R.id.me_balance_layout);
        String raised = CartViewUpdater.formatYuan(before + 10000) + "元";
        idleUntil(() -> texts(balance.findViewById(R.id.rc_list)).contains("扫码充值")
                && texts(balance.findViewById(R.id.tv_appoint)).contains(raised));
    }

    @Test
    public void anUnknownCardIsRefusedWithTheInvalidCodeDialog() {
        loginAs("13700000434");
        open(new Intent(RuntimeEnvironment.getApplication(), MeCommitMoneyActivity.class)
                .putExtra("code", "http://qr.vendor.example?cid=1001&card=10&userType=1&type=1"));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ImageDialog);
    }

    @Test
    public void theBalanceHistoryListsTheLedgerPageByPage() {
        loginAs("13700000435");
        scanRecharge("r1");
        scanRecharge("r2");
        backend.setPageSize(1);
        MeBalanceActivity balance = fromMeTab(R.id.me_balance_layout);
        View ledger = balance.findViewById(R.id.rc_list);
        idleUntil(() -> texts(ledger).contains("100.00元"));
        assertTrue(!texts(ledger).contains("50.00元"));
        pullUp(ledger);
        idleUntil(() -> texts(ledger).contains("50.00元"));
        assertEquals(2, Collections.frequency(texts(ledger), "扫码充值"));
    }
}
